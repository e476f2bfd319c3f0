// Plain stand-in for the Mobile Ads SDK's internal "initialisation unavailable" status; it does nothing.
package c.c.b.d.f.a;

public final class nm2 {
    public nm2(mm2 settingManager) {}
}
