// Plain stand-in for the Mobile Ads SDK's internal logger; it logs nothing.
package c.c.b.d.c.k;

public final class a_2 {
    public static void Q2(String message) {}

    public static void y2(String message, Throwable error) {}
}
