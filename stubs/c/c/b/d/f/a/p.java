// Plain stand-in for the Mobile Ads SDK's internal flag; it holds its default value.
package c.c.b.d.f.a;

public final class p<T> {
    public final T a;

    public p(T defaultValue) {
        a = defaultValue;
    }
}
