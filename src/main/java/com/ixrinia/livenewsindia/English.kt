/*
 * Shows a screen of English news channel buttons whose stream URLs, visibility and ad interval all
 * come from Firebase Remote Config. onCreate fixes display density and font scale, loads a banner,
 * starts a config fetch and wires each button to a ChannelClickListener with a fixed index. The
 * fetch callback fills the URL fields and adUnit_english, which the listeners read later. So a
 * click is only served once that callback has run. openNewsWithAd counts clicks on the activity
 * and, on every adUnit_english-th click, shows an interstitial instead of starting VideoPlayer
 * with the URL.
 */
package com.ixrinia.livenewsindia

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.ads.AdHelper

import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlin.properties.Delegates

class English : AppCompatActivity() {
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private var rajyasabhaTvUrl: String? = null
    private var cnbcTv18Url: String? = null
    private var etNowUrl: String? = null
    private var republicUrl: String? = null
    private var ndtv24x7Url: String? = null
    private var cnnNews18Url: String? = null
    private var indiaTodayUrl: String? = null
    private var mirrorNowUrl: String? = null
    private var timesNowUrl: String? = null
    /**
     * Starts at 1 so the first click is counted as click 1 by the modulo in openNewsWithAd.
     */
    private var adClickCount = 1

    /**
     * Reading this before the config callback sets it throws IllegalStateException, which
     * ChannelClickListener catches.
     */
    private var adUnit_english: Int by Delegates.notNull()

    /**
     * Finishes the activity directly instead of using the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Android N and later, resets the base context's density to the device's stable
        // density, so a user display-size setting does not rescale the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val displayMetrics = baseContext.resources.displayMetrics
            val configuration = baseContext.resources.configuration
            if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                displayMetrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
            }
        }

        // Forces font scale to 1 and sets scaledDensity equal to density, so the system font-size
        // setting does not enlarge text; for example, with density 2.75, scaledDensity becomes
        // 2.75.
        val configuration = resources.configuration
        configuration.fontScale = 1f
        val displayMetrics = resources.displayMetrics
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Refills the metrics from the display before scaledDensity is derived from them.
        wm.defaultDisplay.getMetrics(displayMetrics)
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
        baseContext.resources.updateConfiguration(configuration, displayMetrics)

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_english)

        val adView: AdView = findViewById(R.id.adView)
        AdHelper.loadBanner(this, adView)


        remoteConfig = FirebaseRemoteConfig.getInstance()
        // An interval of 0 asks Remote Config to fetch from the server rather than reuse cached
        // values; the callback runs on this activity's main thread.
        remoteConfig.fetch(0L).addOnCompleteListener(
            this,
            object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    // Activation happens before the success check, so the values read below come
                    // from whatever config is active, even when the fetch failed.
                    remoteConfig.activateFetched()
                    if (task.isSuccessful) {
                        findViewById<ProgressBar>(R.id.progress_bar_english).visibility = View.GONE
                        Log.d("FirebaseRemoteConfig", "Config params updated: " + task.result)
                    } else {
                        findViewById<ProgressBar>(R.id.progress_bar_english).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll1_english).visibility = View.GONE
                        Handler().postDelayed({ recreate() }, 5000)
                    }

                    // Keys that were never set come back from getString as an empty string rather
                    // than null, so the null check in ChannelClickListener only guards clicks made
                    // before this callback.
                    rajyasabhaTvUrl = remoteConfig.getString("rajyasabha_tv")
                    cnbcTv18Url = remoteConfig.getString("cnbc_tv18")
                    etNowUrl = remoteConfig.getString("et_now")
                    republicUrl = remoteConfig.getString("republic")
                    ndtv24x7Url = remoteConfig.getString("ndtv_24x7")
                    cnnNews18Url = remoteConfig.getString("cnn_news18")
                    indiaTodayUrl = remoteConfig.getString("india_today")
                    mirrorNowUrl = remoteConfig.getString("mirror_now")
                    timesNowUrl = remoteConfig.getString("times_now")

                    // Falls back to 5 only if reading the value throws. A configured 0 makes the
                    // modulo in openNewsWithAd throw ArithmeticException, which the click listener
                    // turns into a toast and finish.
                    adUnit_english = try {
                        remoteConfig.getLong("adUnit_english").toInt()
                    } catch (e: Exception) {
                        5
                    }

                    // Each channel button and the banner container is shown or removed according
                    // to its own boolean key.
                    findViewById<Button>(R.id.btrajyasabha_tv).visibility =
                        if (remoteConfig.getBoolean("rajyasabha_tv_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btcnbc18).visibility =
                        if (remoteConfig.getBoolean("cnbc_tv18_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btebnow).visibility =
                        if (remoteConfig.getBoolean("et_now_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btrepublic).visibility =
                        if (remoteConfig.getBoolean("republic_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btndtv24x7).visibility =
                        if (remoteConfig.getBoolean("ndtv_24x7_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btcnnnews18).visibility =
                        if (remoteConfig.getBoolean("cnn_news18_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btindiatoday).visibility =
                        if (remoteConfig.getBoolean("india_today_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btmirrornow).visibility =
                        if (remoteConfig.getBoolean("mirror_now_visible")) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.bttimesnow).visibility =
                        if (remoteConfig.getBoolean("times_now_visible")) View.VISIBLE else View.GONE
                    findViewById<LinearLayout>(R.id.ll_bannerad_english).visibility =
                        if (remoteConfig.getBoolean("ll_bannerad_english")) View.VISIBLE else View.GONE
                }
            }
        )

        // The index chooses the URL field in ChannelClickListener, so these numbers must match its
        // when branches; for example, index 3 gives republicUrl.
        findViewById<Button>(R.id.btcnbc18).setOnClickListener(ChannelClickListener(1, this))
        findViewById<Button>(R.id.btebnow).setOnClickListener(ChannelClickListener(2, this))
        findViewById<Button>(R.id.btrepublic).setOnClickListener(ChannelClickListener(3, this))
        findViewById<Button>(R.id.btndtv24x7).setOnClickListener(ChannelClickListener(4, this))
        findViewById<Button>(R.id.btcnnnews18).setOnClickListener(ChannelClickListener(5, this))
        findViewById<Button>(R.id.btindiatoday).setOnClickListener(ChannelClickListener(6, this))
        findViewById<Button>(R.id.btmirrornow).setOnClickListener(ChannelClickListener(7, this))
        findViewById<Button>(R.id.bttimesnow).setOnClickListener(ChannelClickListener(8, this))
        findViewById<Button>(R.id.btrajyasabha_tv).setOnClickListener(ChannelClickListener(9, this))
    }

    /**
     * Inflates the shared main menu whose items onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /**
     * Each item id is tested in its own if, and every path still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.itshare) {
            // Any failure while building or starting the share chooser is ignored, so nothing is
            // shown.
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                val shareBody = getString(R.string.share_massage) + "https://newsapp.example/app"
                intent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(intent, "Share App"))
            } catch (e: Exception) {
            }
        }
        if (item.itemId == R.id.itrateus) {
            // The market scheme needs a store app; if none can handle it,
            // ActivityNotFoundException is caught and the tap does nothing.
            val uri = Uri.parse("market://details?id=com.example.newsapp")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
        // The terms, disclaimer, privacy and more-apps items each open a fixed URL in whatever app
        // handles ACTION_VIEW.
        if (item.itemId == R.id.itturmsofuse) {
            val uri = Uri.parse("https://newsapp.example/terms")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        if (item.itemId == R.id.it_disclaimer) {
            val uri = Uri.parse("https://newsapp.example/disclaimer")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        if (item.itemId == R.id.itprivarcy) {
            val uri = Uri.parse("https://newsapp.example/privacy")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        if (item.itemId == R.id.itmoreapp) {
            val uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en_IN")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        // The negative button starts the email flow, while the positive button only closes the
        // dialog.
        if (item.itemId == R.id.itcontectus) {
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_contect)
                .setTitle("Contact Us:")
                .setMessage("contact@newsapp.example\n\nWhatsApp No. +00 00000 00000")
                .setNegativeButton("E-mail Us", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        try {
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "message/rfc822"
                            // The intent is limited to the Gmail package. The catch turns any
                            // exception from starting it into a toast.
                            intent.setPackage("com.google.android.gm")
                            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@newsapp.example"))
                            intent.putExtra(Intent.EXTRA_TEXT, "Message Send from Live News India App")
                            startActivity(Intent.createChooser(intent, "Send Mail"))
                        } catch (e: java.lang.Exception) {
                            var mMessage = "Gmail is not installed..."
                            Toast.makeText(applicationContext, mMessage, Toast.LENGTH_LONG).show()
                        }
                    }
                })
                .setPositiveButton("Ok", null)
                .show()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Maps a button's fixed index to the URL field of the English activity it holds and hands it
     * to openNewsWithAd.
     */
    class ChannelClickListener(private val index: Int, private val target: English) : View.OnClickListener {
        override fun onClick(view: View?) {
            try {
                // An index outside 1..9 throws, and the catch below handles it like a load
                // failure.
                val (url, key) = when (index) {
                    1 -> target.cnbcTv18Url to "cnbc_tv18"
                    2 -> target.etNowUrl to "et_now"
                    3 -> target.republicUrl to "republic"
                    4 -> target.ndtv24x7Url to "ndtv_24x7"
                    5 -> target.cnnNews18Url to "cnn_news18"
                    6 -> target.indiaTodayUrl to "india_today"
                    7 -> target.mirrorNowUrl to "mirror_now"
                    8 -> target.timesNowUrl to "times_now"
                    9 -> target.rajyasabhaTvUrl to "rajyasabha_tv"
                    else -> throw NullPointerException()
                }
                // A null URL means the config callback has not run yet; the thrown exception
                // carries the config key. Any exception here shows a toast and finishes the
                // activity.
                openNewsWithAd(target, url ?: throw UninitializedPropertyAccessException(key))
            } catch (e: java.lang.Exception) {
                Toast.makeText(target, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                target.finish()
            }
        }
    }

    /**
     * The ad decision lives here so it can reach the activity's private counter and interval
     * through the passed instance.
     */
    companion object {
        /**
         * Every adUnit_english-th click shows an ad instead of opening the player.
         */
        fun openNewsWithAd(activity: English, url: String) {
            val intent = Intent(activity, VideoPlayer::class.java)
            // With adUnit_english 5, clicks 1 to 4 open the player, click 5 shows an interstitial
            // and does not open the URL, and click 10 does the same.
            if (activity.adClickCount % activity.adUnit_english == 0) {
                AdHelper.showInterstitial(activity)
            } else {
                intent.putExtra("NewsURL", url)
                activity.startActivity(intent)
            }
            // The count rises on both branches, so the ad click also counts toward the next
            // interval.
            activity.adClickCount++
        }
    }
}
