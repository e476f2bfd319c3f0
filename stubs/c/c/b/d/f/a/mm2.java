// Plain stand-in for the Mobile Ads SDK's internal settings manager: the fields and calls that
// SplashActivity uses, doing nothing else.
package c.c.b.d.f.a;

import android.content.Context;

public final class mm2 {
    private static final mm2 instance = new mm2();

    public final Object b = new Object();
    public boolean d;
    public boolean e;
    public el2 c_4 = new el2();
    public Object g = new Object();
    public nm2 h;

    public static mm2 c() {
        return instance;
    }

    public void b(Context context) {}

    public String a() {
        return "";
    }
}
