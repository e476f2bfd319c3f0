// Plain stand-in for the Mobile Ads SDK's internal registry that hands out the flag reader.
package c.c.b.d.f.a;

public final class bk2 {
    public static final bk2 j = new bk2();

    public final a0 f = new a0();
}
