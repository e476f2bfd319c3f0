/*
 * Starts the ad SDKs once at launch and then moves to WelCome after a short delay. onCreate sets
 * up StartApp with its own splash and auto interstitials off. It then runs a lock-guarded one-time
 * mobile ads setup, initialises the Facebook SDK and Audience Network, and asks AdHelper to
 * preload. An activity-owned Handler carries the delayed navigation, and onDestroy clears it so
 * nothing fires after the activity is gone.
 */
package com.ixrinia.livenewsindia

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdHelper
import c.c.b.d.c.k.a_2
import c.c.b.d.d.b_2
import c.c.b.d.f.a.a0
import c.c.b.d.f.a.bk2
import c.c.b.d.f.a.el2
import c.c.b.d.f.a.lm2
import c.c.b.d.f.a.mm2
import c.c.b.d.f.a.na
import c.c.b.d.f.a.nm2
import c.c.b.d.f.a.p
import c.c.b.d.f.a.wa
import com.facebook.FacebookSdk
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK
import java.util.Objects

class SplashActivity : AppCompatActivity() {
    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread here, so
     * the delayed navigation runs on the UI thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false)
        // StartApp then shows neither its own splash nor automatic interstitials over this flow.
        StartAppAd.disableSplash()
        StartAppAd.disableAutoInterstitial()

        // Mobile ads SDK setup, guarded so it only runs once per process
        val settingManager = mm2.c()
        // Holding the lock lets only one caller test and set the flags at a time.
        synchronized(settingManager.b) {
            if (!settingManager.d && !settingManager.e) {
                // Set before the try, so even a failed attempt is not repeated in this process.
                settingManager.d = true
                try {
                    // The shared instance is created lazily, only while it is still null.
                    if (na.b == null) {
                        na.b = na()
                    }
                    na.b.b(this, "YOUR_ADMOB_APP_ID")
                    settingManager.b(this)
                    settingManager.c_4.y0(wa())
                    settingManager.c_4.initialize()
                    val client: el2 = settingManager.c_4
                    val initListener = lm2(settingManager, this)
                    client.G5("YOUR_ADMOB_APP_ID", b_2(initListener))
                    Objects.requireNonNull(settingManager.g)
                    Objects.requireNonNull(settingManager.g)
                    a0.a(this)
                    val initFlag: p<Boolean> = a0.y2
                    if (!bk2.j.f.a(initFlag) && !settingManager.a().endsWith("0")) {
                        a_2.Q2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        settingManager.h = nm2(settingManager)
                    }
                } catch (e: RemoteException) {
                    a_2.y2("MobileAdsSettingManager initialization failed", e)
                }
            }
        }

        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID")
        FacebookSdk.sdkInitialize(this)
        AudienceNetworkAds.initialize(this)
        AdSettings.addTestDevice("")


        AdHelper.preload(this)
        // After 500 ms the app moves to WelCome. finish() removes the splash, so Back from WelCome
        // does not come here again. Leaving or rotating the splash first cancels it in onDestroy.
        handler.postDelayed({
            val mainIntent = Intent(this, WelCome::class.java)
            startActivity(mainIntent)
            finish()
        }, 500)
    }

    override fun onDestroy() {
        // A null token removes every pending Runnable and message on this Handler, not just the
        // navigation one.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
