/*
 * Shows the home screen and opens the Hindi, English and Gujarati lists. onCreate starts a Remote
 * Config fetch and a native ad load side by side. The fetch's completion listener, bound to this
 * activity, activates the fetched values and only then reads nativ_ad_welcome to show or hide the
 * llad1 row. It then posts WelcomeAdHider 500 ms later. Back goes to ExitActivity.
 */
package com.ixrinia.livenewsindia

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdHelper
import app.ads.WelcomeAdHider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The home screen: opens the Hindi, English and Gujarati lists.
 */
class WelCome : AppCompatActivity() {
    /**
     * Set first thing in onCreate, before the fetch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * Back opens the exit prompt and drops this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, ExitActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig
            .fetch(0)
            .addOnCompleteListener(this) { task ->
                mFirebaseRemoteConfig.activateFetched()
                // Only success is logged; the flag below is read either way, from whatever values
                // are active after activation.
                if (task.isSuccessful) {
                    Log.d("FirebaseRemoteConfig", "Config params updated: ${task.result}")
                }
                // getBoolean yields false for an absent key, so with no value the row is GONE;
                // "true" makes it VISIBLE.
                findViewById<LinearLayout>(R.id.llad1).visibility = if (mFirebaseRemoteConfig.getBoolean("nativ_ad_welcome")) View.VISIBLE else View.GONE
                // Runs 500 ms after the config arrives, not after onCreate, so the hider always
                // sees the row's final visibility.
                Handler().postDelayed(WelcomeAdHider(this), 500)
            }
        // Not tied to the fetch: the ad load starts at once, whatever the config says.
        AdHelper.loadNative(
            this,
            findViewById<FrameLayout>(R.id.MainContainer),
            findViewById<ImageView>(R.id.img_square)
        )
        // None of the three buttons finishes WelCome, so it stays under the list it opens.
        findViewById<Button>(R.id.bthindi).setOnClickListener { startActivity(Intent(this, Hindi::class.java)) }
        findViewById<Button>(R.id.btenglish).setOnClickListener { startActivity(Intent(this, English::class.java)) }
        findViewById<Button>(R.id.btgujarati).setOnClickListener { startActivity(Intent(this, Gujarati::class.java)) }
    }
}
