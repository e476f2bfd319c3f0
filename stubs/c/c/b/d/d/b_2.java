// Plain stand-in for the Mobile Ads SDK's internal object wrapper; it only holds the object.
package c.c.b.d.d;

public final class b_2 {
    public final Object a;

    public b_2(Object wrapped) {
        a = wrapped;
    }
}
