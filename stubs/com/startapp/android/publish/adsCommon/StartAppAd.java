// Plain stand-in for StartApp's StartAppAd (StartApp is not served here); it shows no ads.
package com.startapp.android.publish.adsCommon;

public final class StartAppAd {
    public static void disableSplash() {}

    public static void disableAutoInterstitial() {}
}
