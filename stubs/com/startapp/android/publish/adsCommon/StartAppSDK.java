// Plain stand-in for StartApp's StartAppSDK (StartApp is not served here); it does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {}
}
