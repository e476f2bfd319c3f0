/*
 * Shows a screen of buttons for Gujarati-language news streams. Their target addresses, labels,
 * visibility and ad frequency all come from Firebase Remote Config. onCreate pins display density
 * and font scale, inflates the layout, loads a banner, starts a remote fetch and wires every
 * button to a NewsButtonClickListener with a fixed index. When the fetch completes, the callback
 * fills the lateinit stream fields and adUnit_gujarati. The listener later reads those fields and
 * the shared adCounter to choose between opening VideoPlayer and showing an interstitial; a tap
 * before the callback runs makes it toast and close the screen.
 */
package com.ixrinia.livenewsindia

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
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

class Gujarati : AppCompatActivity() {
    /**
     * Running tap count shared by all button listeners. It starts at 1, so with adUnit_gujarati of
     * 5 the first four taps open streams and the fifth shows an ad. It is never reset, so the
     * cycle carries across buttons for the life of this instance; recreate builds a new instance
     * that starts from 1 again.
     */
    var adCounter = 1

    /**
     * Number of taps per interstitial. It stays unset until the fetch callback runs, and reading
     * it earlier throws IllegalStateException, which onClick catches.
     */
    var adUnit_gujarati by Delegates.notNull<Int>()

    /**
     * Stream addresses are read from remote keys of the same names in the fetch callback. Each
     * stays uninitialized until then, so onClick's try blocks are what turn an early tap into a
     * toast and finish.
     */
    lateinit var abp_asmita: String

    lateinit var news18_gujarati: String
    lateinit var india_news_gujarati: String

    lateinit var gstv: String
    lateinit var mantavya: String
    lateinit var dd_girnar: String

    lateinit var sandesh: String
    lateinit var tv9_gujarati: String

    lateinit var cnbc_bazar: String
    lateinit var vtv: String
    lateinit var zee_24kalak: String
    lateinit var extra1_gujarati: String

    /**
     * Assigned in onCreate before the fetch starts and read again inside the completion callback.
     */
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * Closes this screen directly instead of going through the default back handling.
     */
    override fun onBackPressed () {
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Android N and later, resets the base resources' density to the device's stable
        // density, which undoes any display-size setting. The configuration's densityDpi is kept
        // in step with the metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val metrics = baseContext.resources.displayMetrics
            val configuration = baseContext.resources.configuration
            if (metrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                metrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                configuration.densityDpi = metrics.densityDpi;
            }
        }

        // Forces a font scale of 1.0 and sets scaledDensity equal to density, so sp sizes render
        // like dp and the system font-size setting has no effect. Metrics are refreshed from the
        // default display before being pushed to the base resources. This runs before
        // setContentView so the inflated views use these values.
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        val metrics = resources.displayMetrics
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.resources.updateConfiguration(configuration, metrics)

        setContentView(R.layout.activity_gujarati);

        // App Ad Load
        AdHelper.loadBanner(this, findViewById<AdView>(R.id.adView))

        // Data Load from Firebase
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        // Fetches with a zero cache expiration, so every onCreate asks the server. The listener is
        // scoped to this activity, so it is not called after the activity stops.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(this, object : OnCompleteListener<Void> {

            override fun onComplete(task: Task<Void>) {

                // Activation runs before the success check. On failure, whatever values were last
                // fetched are still activated, and the fields below are filled from them.
                mFirebaseRemoteConfig.activateFetched();
                if (task.isSuccessful) {
                    // On success only the progress bar is hidden; the ll1 list keeps its inflated
                    // visibility.
                    findViewById<ProgressBar>(R.id.progress_bar_gujarati).visibility = View.GONE
                    Log.d("FirebaseRemoteConfig", "Config params updated: " + task.result)
                } else {
                    // On failure the list is hidden behind the progress bar and the activity
                    // recreates itself after 5000 ms, which runs onCreate and this fetch again.
                    // This repeats until a fetch succeeds or the user leaves.
                    findViewById<ProgressBar>(R.id.progress_bar_gujarati).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll1_gujarati).visibility = View.GONE
                    Handler().postDelayed({
                        recreate()
                    }, 5000)
                }

                // Load String from Firebase
                abp_asmita = mFirebaseRemoteConfig.getString("abp_asmita")

                news18_gujarati = mFirebaseRemoteConfig.getString("news18_gujarati")
                india_news_gujarati = mFirebaseRemoteConfig.getString("india_news_gujarati")

                gstv = mFirebaseRemoteConfig.getString("gstv")
                mantavya = mFirebaseRemoteConfig.getString("mantavya")
                dd_girnar = mFirebaseRemoteConfig.getString("dd_girnar")

                sandesh = mFirebaseRemoteConfig.getString("sandesh")
                tv9_gujarati = mFirebaseRemoteConfig.getString("tv9_gujarati")

                cnbc_bazar = mFirebaseRemoteConfig.getString("cnbc_bazar")
                vtv = mFirebaseRemoteConfig.getString("vtv")
                zee_24kalak = mFirebaseRemoteConfig.getString("zee_24kalak")
                extra1_gujarati = mFirebaseRemoteConfig.getString("extra1_gujarati")
                // The extra button's label is also remote, so this slot can point at any stream
                // without a layout change.
                findViewById<Button>(R.id.btextra1_gujarati).text = mFirebaseRemoteConfig.getString("extra1_gujarati_text")

                // Load interstitial ad Count from Firebase
                try {
                    adUnit_gujarati = mFirebaseRemoteConfig.getLong("adUnit_gujarati").toInt()
                } catch (e: Exception) {
                    adUnit_gujarati = 5

                }

                //Hide Button or Show From Firebase
                findViewById<Button>(R.id.btnabpasmita).setVisibility(if (mFirebaseRemoteConfig.getBoolean("abp_asmita_visible")) View.VISIBLE else View.GONE);
                // Like the line above, each button is shown only when its remote flag is true;
                // otherwise GONE removes it from the layout entirely.
                findViewById<Button>(R.id.btnews18_gujarati).setVisibility(if (mFirebaseRemoteConfig.getBoolean("news18_gujarati_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btindianews_gujarati).setVisibility(if (mFirebaseRemoteConfig.getBoolean("india_news_gujarati_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btgstv).setVisibility(if (mFirebaseRemoteConfig.getBoolean("gstv_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btmantavya).setVisibility(if (mFirebaseRemoteConfig.getBoolean("mantavya_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btddgirnar).setVisibility(if (mFirebaseRemoteConfig.getBoolean("dd_girnar_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btsandesh).setVisibility(if (mFirebaseRemoteConfig.getBoolean("sandesh_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.bttv9_gujarati).setVisibility(if (mFirebaseRemoteConfig.getBoolean("tv9_gujarati_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btcnbc_bazar).setVisibility(if (mFirebaseRemoteConfig.getBoolean("cnbc_bazar_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btvtv).setVisibility(if (mFirebaseRemoteConfig.getBoolean("vtv_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btzee_24kalak).setVisibility(if (mFirebaseRemoteConfig.getBoolean("zee_24kalak_visible")) View.VISIBLE else View.GONE);
                findViewById<Button>(R.id.btextra1_gujarati).setVisibility(if (mFirebaseRemoteConfig.getBoolean("extra1_gujarati_visible")) View.VISIBLE else View.GONE);

                // The banner container follows its own remote flag. The banner itself was already
                // requested in onCreate whatever this flag says.
                findViewById<LinearLayout>(R.id.ll_bannerad_gujarati).setVisibility(if (mFirebaseRemoteConfig.getBoolean("ll_bannerad_gujarati")) View.VISIBLE else View.GONE);

            }
        })

        // Indexes 0 to 11 match the when branches in onClick. Listeners are attached right away,
        // before the fetch returns, so each branch must cope with unset fields.
        findViewById<Button>(R.id.btnabpasmita).setOnClickListener(NewsButtonClickListener(0));
        findViewById<Button>(R.id.btnews18_gujarati).setOnClickListener(NewsButtonClickListener( 1));
        findViewById<Button>(R.id.btindianews_gujarati).setOnClickListener(NewsButtonClickListener( 2));
        findViewById<Button>(R.id.btgstv).setOnClickListener(NewsButtonClickListener( 3));
        findViewById<Button>(R.id.btmantavya).setOnClickListener(NewsButtonClickListener( 4));
        findViewById<Button>(R.id.btddgirnar).setOnClickListener(NewsButtonClickListener( 5));
        findViewById<Button>(R.id.btsandesh).setOnClickListener(NewsButtonClickListener( 6));
        findViewById<Button>(R.id.bttv9_gujarati).setOnClickListener(NewsButtonClickListener( 7));

        findViewById<Button>(R.id.btcnbc_bazar).setOnClickListener(NewsButtonClickListener( 8));
        findViewById<Button>(R.id.btvtv).setOnClickListener(NewsButtonClickListener( 9));
        findViewById<Button>(R.id.btzee_24kalak).setOnClickListener(NewsButtonClickListener( 10));
        findViewById<Button>(R.id.btextra1_gujarati).setOnClickListener(NewsButtonClickListener( 11));
    }

    /**
     * Returning true makes the inflated menu display.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /**
     * Each item check is a separate if, and the method always ends by returning the superclass
     * result, so handled items also pass through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.itshare) {

            try {

                // The shared text is the share_massage string resource followed by this address.
                // Any exception while building or launching the chooser is swallowed silently.
                val shareMassage = "https://share.example/app"

                val intent = Intent(Intent.ACTION_SEND)

                intent.type = "text/plain"

                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.share_massage) + shareMassage
                )

                startActivity(Intent.createChooser(intent, "Share App"))

            } catch (e: Exception) {

            }
        }
        if (item.itemId == R.id.itrateus) {

            // Opens the app's own store page through the market scheme. When no app handles that
            // scheme, the ActivityNotFoundException is ignored and nothing happens.
            val rateUs = Uri.parse("market://details?id=com.ixrinia.livenewsindia")

            val goToMarket = Intent(Intent.ACTION_VIEW, rateUs)

            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
            }
        }
        if (item.itemId == R.id.itturmsofuse) {

            // The terms, disclaimer, privacy and more-apps items each hand a web address to
            // whatever app handles ACTION_VIEW.
            val termsofuse = Uri.parse("https://sites.google.com/view/example-terms/home")

            val goToTermsofuse = Intent(Intent.ACTION_VIEW, termsofuse)

            startActivity(goToTermsofuse)
        }
        if (item.itemId == R.id.it_disclaimer) {

            val disclaimer = Uri.parse("https://sites.google.com/view/example-disclaimer/home")

            val goToDisclaimer = Intent(Intent.ACTION_VIEW, disclaimer)

            startActivity(goToDisclaimer)
        }
        if (item.itemId == R.id.itprivarcy) {

            val privacyPolicy = Uri.parse("https://sites.google.com/view/example-privacy/home")

            val goToprivarcy = Intent(Intent.ACTION_VIEW, privacyPolicy)

            startActivity(goToprivarcy)
        }

        if (item.itemId == R.id.itmoreapp) {

            val moreAppsUri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en_IN")

            val goToMoreApps = Intent(Intent.ACTION_VIEW, moreAppsUri)

            startActivity(goToMoreApps)
        }
        if (item.itemId == R.id.itcontectus) {

            // Builds a contact dialog: "Ok" only dismisses it, while "E-mail Us" starts a mail
            // intent.
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_contect)
                .setTitle("Contact Us:")
                .setMessage("contact@mail.example\n\nWhatsApp No. +00 00000 00000")
                .setNegativeButton(
                    "E-mail Us"
                ) { dialog, which ->
                    try {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "message/rfc822"
                        // setPackage limits the intent to a single package. Any exception from
                        // building or launching the chooser is reported with a long toast instead.
                        intent.setPackage("com.google.android.gm")
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
                        intent.putExtra(Intent.EXTRA_TEXT, "Message Send from Live News India App")

                        val chooser = Intent.createChooser(intent, "Send Mail")
                        startActivity(chooser)

                    } catch (e: Exception) {
                        Toast.makeText(applicationContext, "Gmail is not installed...", Toast.LENGTH_LONG).show()
                    }
                }
                .setPositiveButton("Ok",null)
                .show()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * One instance per button, holding that button's index. As an inner class it reads the
     * activity's fields at tap time, so it sees the latest values the fetch callback assigned.
     */
    inner class NewsButtonClickListener(private val buttonIndex: Int) : View.OnClickListener {
        // Every adUnit_gujarati-th tap shows an interstitial ad instead of opening the stream
        private fun openNewsOrAd(newsUrl: String) {
            // The intent is built on every tap but only used on the non-ad branch.
            val newsIntent = Intent(this@Gujarati, VideoPlayer::class.java);
            // With adUnit_gujarati of 3, counters 1 and 2 open VideoPlayer, and 3 shows the
            // interstitial without opening the stream. Counters 4 and 5 then open again. The
            // NewsURL extra is set only when the stream is opened.
            if (adCounter % adUnit_gujarati == 0) {
                AdHelper.showInterstitial(this@Gujarati);
            } else {
                newsIntent.putExtra("NewsURL", newsUrl);
                startActivity(newsIntent);
            }
            // Increments after either branch. If anything above throws, such as the modulo with a
            // zero count, the counter is left unchanged.
            adCounter++;
      }

        override fun onClick(view: View) {
            // Every branch passes its own field to openNewsOrAd. On any exception, such as an
            // unset field or a zero ad count, it shows a short toast and closes the activity, so a
            // tap that comes before the fetch finishes ends this screen.
            when (buttonIndex) {
                0 -> {
                    try {
                        openNewsOrAd(abp_asmita)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }
                1 -> {
                    try {
                        openNewsOrAd(news18_gujarati)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }

                2 -> {
                    try {
                        openNewsOrAd(india_news_gujarati)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }
                3 -> {
                    try {
                        openNewsOrAd(gstv)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }
                4 -> {
                    try {
                        openNewsOrAd(mantavya)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }
                5 -> {
                    try {
                        openNewsOrAd(dd_girnar)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }
                6 -> {
                    try {
                        openNewsOrAd(sandesh)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }
                7 -> {
                    try {
                        openNewsOrAd(tv9_gujarati)
                    } catch (e: Exception) {
                        Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                        this@Gujarati.finish()
                    }
                }
                8 -> { try {
                    openNewsOrAd(cnbc_bazar)
                } catch (e: Exception) {
                    Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    this@Gujarati.finish()
                }
                }
                9 -> { try {
                    openNewsOrAd(vtv)
                } catch (e: Exception) {
                    Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    this@Gujarati.finish()
                }
                }
                10 -> { try {
                    openNewsOrAd(zee_24kalak)
                } catch (e: Exception) {
                    Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    this@Gujarati.finish()
                }
                }
                11 -> { try {
                    openNewsOrAd(extra1_gujarati)
                } catch (e: Exception) {
                    Toast.makeText(this@Gujarati, "Data Loading Failed...", Toast.LENGTH_SHORT).show()
                    this@Gujarati.finish()
                }
                }

                else -> throw NullPointerException()
            }
        }
    }
}
