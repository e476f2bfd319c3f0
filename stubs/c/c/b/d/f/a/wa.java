// Plain stand-in for the Mobile Ads SDK's internal adapter creator; it does nothing.
package c.c.b.d.f.a;

public final class wa {}
