// Plain stand-in for the app's ad helper (banner, native, interstitial and preload calls); it shows no ads.
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.AdView;

public final class AdHelper {
    public static void loadBanner(Activity activity, AdView adView) {}

    public static void loadNative(Activity activity, FrameLayout container, ImageView image) {}

    public static void showInterstitial(Activity activity) {}

    public static void preload(Activity activity) {}
}
