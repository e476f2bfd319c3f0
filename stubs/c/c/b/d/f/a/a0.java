// Plain stand-in for the Mobile Ads SDK's internal flag registry; every flag keeps its default.
package c.c.b.d.f.a;

import android.content.Context;

public final class a0 {
    public static final p<Boolean> y2 = new p<>(true);

    public static void a(Context context) {}

    public <T> T a(p<T> flag) {
        return flag.a;
    }
}
