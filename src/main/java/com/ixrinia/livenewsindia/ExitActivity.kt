/*
 * Shows the exit screen with a native ad and three choice buttons, after pinning display density
 * and font scale so the layout renders at a fixed size. onCreate adjusts the resources before
 * inflating the layout. It starts a remote config fetch whose result shows or hides the ad
 * container, and it loads the native ad at once without waiting for that fetch.
 */
package com.ixrinia.livenewsindia

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.ads.AdHelper
import app.ads.ExitAdHider
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ExitActivity : AppCompatActivity() {
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

    override fun onBackPressed() {
        val intent = Intent(this, WelCome::class.java)
        startActivity(intent)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep a stable display density and a fixed font scale regardless of system settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val displayMetrics = baseContext.resources.displayMetrics
            val config = baseContext.resources.configuration
            // DENSITY_DEVICE_STABLE exists only from API 24, which is why the version check is
            // needed; both metrics and configuration are set so they agree.
            if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                displayMetrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
            }

        }
        val configuration: Configuration = resources.configuration
        configuration.fontScale = 1.0f //0.85 small size, 1 normal size, 1,15 big etc

        val metrics: DisplayMetrics = resources.displayMetrics
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        // With fontScale 1.0 and density 2.75, scaledDensity becomes 2.75, so sp text matches dp
        // and ignores the user's font setting.
        metrics.scaledDensity = configuration.fontScale * metrics.density

        // Applied before setContentView so the inflated views pick up the adjusted values.
        baseContext.resources.updateConfiguration(configuration, metrics)
        setContentView(R.layout.activity_exit)
        supportActionBar?.hide()
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFirebaseRemoteConfig
            .fetch(0)
            .addOnCompleteListener(this) { task ->
                mFirebaseRemoteConfig.activateFetched()
                if (task.isSuccessful) {
                    Log.d("FirebaseRemoteConfig", "Config params updated: ${task.result}")
                }
                try {
                    // A missing key reads as false, so the container stays hidden unless the
                    // remote value is true.
                    findViewById<LinearLayout>(R.id.llad1).visibility = if (mFirebaseRemoteConfig.getBoolean("nativ_ad_exit")) View.VISIBLE else View.GONE
                    Handler().postDelayed(ExitAdHider(this), 500)
                } catch (e: Exception) {
                }

            }
        AdHelper.loadNative(
            this,
            findViewById<FrameLayout>(R.id.MainContainer),
            findViewById<ImageView>(R.id.img_square)
        )
        // Option codes 0, 1 and 2 choose rate, back to WelCome, and close; Back behaves like the
        // No button.
        findViewById<Button>(R.id.btrateus).setOnClickListener(ExitOptionListener(0, this))
        findViewById<Button>(R.id.btno).setOnClickListener(ExitOptionListener(1, this))
        findViewById<Button>(R.id.btyes).setOnClickListener(ExitOptionListener(2, this))

    }


}
