// Plain stand-in for the Mobile Ads SDK's internal settings client; every call returns at once.
package c.c.b.d.f.a;

import c.c.b.d.d.b_2;

public class el2 {
    public void y0(wa adapterCreator) {}

    public void initialize() {}

    public void G5(String appId, b_2 listener) {}
}
