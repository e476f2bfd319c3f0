// Plain stand-in for the Mobile Ads SDK's internal application-id holder; it does nothing.
package c.c.b.d.f.a;

import android.content.Context;

public final class na {
    public static na b;

    public void b(Context context, String appId) {}
}
