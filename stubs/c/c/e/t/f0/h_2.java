// Plain stand-in for the app's ad helper (banner, native, interstitial and preload calls); it shows no ads.
package c.c.e.t.f0;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.AdView;

public final class h_2 {
    public static void a(Activity activity, AdView adView) {}

    public static void b(Activity activity, FrameLayout container, ImageView image) {}

    public static void c(Activity activity) {}

    public static void x(Activity activity) {}
}
