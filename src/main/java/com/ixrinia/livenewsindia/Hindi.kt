/*
 * Shows a screen of Hindi news buttons whose stream URLs, labels, visibility and ad interval all
 * come from Firebase Remote Config. onCreate fixes display density and font scale, inflates the
 * layout and loads a banner. It then starts a fetch whose callback fills the URL fields and
 * toggles views, and wires every button to a NewsClickListener carrying an index tag. A tap goes
 * through NewsClickListener to launchNewsPlayer, which uses the shared adCounter and adUnit_hindi
 * to open either VideoPlayer or an interstitial. The URL fields and adUnit_hindi stay unset until
 * the fetch callback runs, so earlier taps fail inside the listener's catch.
 */
package com.ixrinia.livenewsindia

import android.annotation.SuppressLint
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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.google.android.gms.ads.AdView

import kotlin.properties.Delegates

class Hindi : AppCompatActivity() {

    /**
     * Assigned in onCreate just before the fetch starts; being lateinit, any read before that
     * assignment throws.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Stream URLs, one per config key read in the fetch callback; public so NewsClickListener can
     * read them by tag. Each stays null until the callback assigns it, and the listener's !! turns
     * that null into an exception it then catches.
     */
    var aajtakUrl: String? = null
    var abpUrl: String? = null
    var ddUrl: String? = null
    var ndtvUrl: String? = null
    var republicUrl: String? = null
    var indiaTvUrl: String? = null
    var zeeUrl: String? = null
    var amarUjalaUrl: String? = null
    var firstIndiaUrl: String? = null
    var knewsUrl: String? = null
    var news18Url: String? = null
    var newsNationUrl: String? = null
    var india24Url: String? = null
    var indiaNewsUrl: String? = null
    var loksabhaUrl: String? = null
    var news24Url: String? = null
    var jantaUrl: String? = null
    var totalNewsUrl: String? = null
    var tv9Url: String? = null
    var zeeBusinessUrl: String? = null
    var hindiEx1Url: String? = null
    var hindiEx2Url: String? = null
    var hindiEx3Url: String? = null
    var hindiEx4Url: String? = null
    var tejUrl: String? = null
    var cnbcUrl: String? = null
    var aajtakDelhiUrl: String? = null

    /**
     * Tap count for the interstitial rule in launchNewsPlayer. It starts at 1 and belongs to this
     * instance, so recreate() or reopening the screen starts it at 1 again.
     */
    private var adCounter = 1
    /**
     * Taps between interstitials. The notNull delegate throws IllegalStateException if this is
     * read before the fetch callback assigns it, which is what an early tap reaches through
     * launchNewsPlayer.
     */
    private var adUnit_hindi by Delegates.notNull<Int>()


    /**
     * Back always opens WelCome and finishes this activity rather than popping the stack.
     * NewsClickListener also calls this on every failure, so failed taps end up at the same
     * screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this@Hindi, WelCome::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * Order matters here: resources are adjusted before setContentView so inflation uses them, and
     * click listeners are set right after the fetch starts, before its callback has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // DENSITY_DEVICE_STABLE exists only from API 24, hence the check; older devices keep their
        // current density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Keep the display density at the device's stable value
            val configuration = baseContext.resources.configuration
            val displayMetrics = baseContext.resources.displayMetrics
            val dpi = displayMetrics.densityDpi
            val deviceDensity = DisplayMetrics.DENSITY_DEVICE_STABLE
            // Both the metrics and the configuration get the stable value, so later reads of
            // either agree on the density.
            if (dpi != deviceDensity) {
                displayMetrics.densityDpi = deviceDensity
                configuration.densityDpi = deviceDensity
            }
        }


        val configuration = this.resources.configuration
        // Pinning the font scale to 1.0 means the user's system text size has no effect on this
        // screen's layout.
        configuration.fontScale = 1.0f // Set your required font scale
        val metrics = this.resources.displayMetrics
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Refills metrics from the default display, so scaledDensity below is derived from its
        // current density.
        wm.defaultDisplay.getMetrics(metrics)
        // With fontScale 1.0, scaledDensity equals density, so sp and dp size the same: at density
        // 2.75, both 14sp and 14dp come to 38.5 px.
        metrics.scaledDensity = configuration.fontScale * metrics.density
        // Pushes the edited configuration and metrics into the base context's resources; this has
        // to happen before setContentView to affect the inflated views.
        this.baseContext.resources.updateConfiguration(configuration, metrics)

        setContentView(R.layout.activity_hindi)

        //Ad
        val mAdView: AdView = findViewById(R.id.adView)
        // The banner loads regardless of Remote Config; whether its container is visible is
        // decided later by the ll_bannerad_hindi flag.
        AdHelper.loadBanner(this, mAdView)


        // 1. Get FirebaseRemoteConfig single ton object
        remoteConfig = FirebaseRemoteConfig.getInstance()

        // 2. Fetch Config and Activate Config
        remoteConfig.fetch(0).addOnCompleteListener(this) { task ->
            remoteConfig.activateFetched()
            // Only the false branch of task.isSuccessful sets up a retry: the list is hidden, the progress
            // bar is shown, and the activity is recreated after 5000 ms. Each new instance runs
            // the same flow, so this repeats until the check passes. The config reads below run in
            // both branches.
            if (task.isSuccessful) {
                // On success only the progress bar is hidden; the list keeps the visibility the
                // layout gave it.
                val progressBar: ProgressBar = findViewById(R.id.progress_bar_hindi)
                progressBar.visibility = View.GONE
                Log.d("FirebaseRemoteConfig", "Config params updated: ${task.result}")
            } else {
                // On failure the indicator stays visible and the ll1 list is hidden while waiting
                // for the retry.
                val progressBar: ProgressBar = findViewById(R.id.progress_bar_hindi)
                progressBar.visibility = View.VISIBLE
                val llLayout: LinearLayout = findViewById(R.id.ll1)
                llLayout.visibility = View.GONE
                // Handler() binds to the current thread's looper; the activity-scoped completion
                // listener runs on the main thread, so recreate() is posted there.
                val mHandler = Handler()
                mHandler.postDelayed({
                    // recreate() builds a new instance, so adCounter and every URL field start
                    // over and the new onCreate fetches again.
                    recreate()
                }, 5000)
            }


            // 3. Read / Assign Values from Remote Config
            ndtvUrl = remoteConfig.getString("ndtv_india")
            // Each key must match its Remote Config key exactly; the value lands in the field that
            // NewsClickListener reads for the matching tag.
            republicUrl = remoteConfig.getString("republic_bharat")
            aajtakUrl = remoteConfig.getString("aajtak")
            abpUrl = remoteConfig.getString("abp_news")
            indiaTvUrl = remoteConfig.getString("india_tv")
            zeeUrl = remoteConfig.getString("zee_news")
            cnbcUrl = remoteConfig.getString("cnbc_aavaj")
            aajtakDelhiUrl = remoteConfig.getString("aajtak_delhi")
            ddUrl = remoteConfig.getString("dd_news")
            tejUrl = remoteConfig.getString("tej")
            amarUjalaUrl = remoteConfig.getString("amar_ujala")
            firstIndiaUrl = remoteConfig.getString("first_india")
            knewsUrl = remoteConfig.getString("knews")
            news18Url = remoteConfig.getString("news18_india")
            newsNationUrl = remoteConfig.getString("news_nation")
            india24Url = remoteConfig.getString("india24")
            indiaNewsUrl = remoteConfig.getString("india_news")
            loksabhaUrl = remoteConfig.getString("loksabha_tv")
            news24Url = remoteConfig.getString("news24")
            jantaUrl = remoteConfig.getString("janta_tv")
            totalNewsUrl = remoteConfig.getString("total_news")
            hindiEx1Url = remoteConfig.getString("hindi_ex1")
            hindiEx2Url = remoteConfig.getString("hindi_ex2")
            hindiEx3Url = remoteConfig.getString("hindi_ex3")
            hindiEx4Url = remoteConfig.getString("hindi_ex4")
            tv9Url = remoteConfig.getString("tv9_bharatvarsh")
            zeeBusinessUrl = remoteConfig.getString("zee_business")
            // The four extra buttons take their labels from config. Their URLs come from the
            // hindi_ex1 to hindi_ex4 keys above, and their tags are 15 to 18.
            findViewById<Button>(R.id.bthindi_ex1).text = remoteConfig.getString("hindi_ex1_text")
            findViewById<Button>(R.id.bthindi_ex2).text = remoteConfig.getString("hindi_ex2_text")
            findViewById<Button>(R.id.bthindi_ex3).text = remoteConfig.getString("hindi_ex3_text")
            findViewById<Button>(R.id.bthindi_ex4).text = remoteConfig.getString("hindi_ex4_text")



            try {
                // getLong is narrowed with toInt(), and the catch falls back to 5 only when the
                // read throws. A stored 0 is accepted; launchNewsPlayer's modulo then throws
                // ArithmeticException, which the click listener catches.
                adUnit_hindi = remoteConfig.getLong("adUnit_hindi").toInt()
            } catch (ex: Exception) {
                adUnit_hindi = 5
            }

            // A button is shown only when its boolean flag is true. A false flag sets GONE, so the
            // button takes no space in the list.
            findViewById<Button>(R.id.bthindi_ex1).visibility =
                if (remoteConfig.getBoolean("hindi_ex1_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bthindi_ex2).visibility =
                if (remoteConfig.getBoolean("hindi_ex2_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bthindi_ex3).visibility =
                if (remoteConfig.getBoolean("hindi_ex3_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bthindi_ex4).visibility =
                if (remoteConfig.getBoolean("hindi_ex4_visible")) View.VISIBLE else View.GONE


            // The fixed buttons follow the same rule, and each flag key is its URL key plus
            // _visible.
            findViewById<Button>(R.id.btndtv).visibility =
                if (remoteConfig.getBoolean("ndtv_india_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btrbharat).visibility =
                if (remoteConfig.getBoolean("republic_bharat_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btaajtak).visibility =
                if (remoteConfig.getBoolean("aajtak_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btabpnews).visibility =
                if (remoteConfig.getBoolean("abp_news_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btindiatv).visibility =
                if (remoteConfig.getBoolean("india_tv_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btzeenews).visibility =
                if (remoteConfig.getBoolean("zee_news_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btcnbcaavaj).visibility =
                if (remoteConfig.getBoolean("cnbc_aavaj_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btaajtakdelhi).visibility =
                if (remoteConfig.getBoolean("aajtak_delhi_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btddnews).visibility =
                if (remoteConfig.getBoolean("dd_news_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bttej).visibility =
                if (remoteConfig.getBoolean("tej_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btamarujala).visibility =
                if (remoteConfig.getBoolean("amar_ujala_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bt1stindia).visibility =
                if (remoteConfig.getBoolean("first_india_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btknews).visibility =
                if (remoteConfig.getBoolean("knews_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btnews18_india).visibility =
                if (remoteConfig.getBoolean("news18_india_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btnews_nation).visibility =
                if (remoteConfig.getBoolean("news_nation_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btindia24).visibility =
                if (remoteConfig.getBoolean("india24_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btindianews).visibility =
                if (remoteConfig.getBoolean("india_news_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btloksabha_tv).visibility =
                if (remoteConfig.getBoolean("loksabha_tv_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btnews24).visibility =
                if (remoteConfig.getBoolean("news24_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.btjanta_tv).visibility =
                if (remoteConfig.getBoolean("janta_tv_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bttotal_news).visibility =
                if (remoteConfig.getBoolean("total_news_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bt_tv9_bharatvarsh).visibility =
                if (remoteConfig.getBoolean("tv9_bharatvarsh_visible")) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.bt_zeebusiness).visibility =
                if (remoteConfig.getBoolean("zee_business_visible")) View.VISIBLE else View.GONE

            // Shows or hides the banner's container by its own flag, independent of the
            // AdHelper.loadBanner call above.
            findViewById<LinearLayout>(R.id.ll_bannerad_hindi).visibility =
                if (remoteConfig.getBoolean("ll_bannerad_hindi")) View.VISIBLE else View.GONE

        }


        // Listeners are set synchronously, before the fetch callback has filled the URLs, so an
        // early tap finds a null URL. The number is the tag NewsClickListener switches on; for
        // example, btndtv gets 19, which reads ndtvUrl.
        val btndtvHindi: Button = findViewById(R.id.btndtv)
        btndtvHindi.setOnClickListener(NewsClickListener(19, this))

        val btrBharatHindi: Button = findViewById(R.id.btrbharat)
        btrBharatHindi.setOnClickListener(NewsClickListener(20, this))

        val btaajTaqHindi: Button = findViewById(R.id.btaajtak)
        btaajTaqHindi.setOnClickListener(NewsClickListener(21, this))

        val btabpNewsHindi: Button = findViewById(R.id.btabpnews)
        btabpNewsHindi.setOnClickListener(NewsClickListener(22, this))

        val btIndiaTvHindi: Button = findViewById(R.id.btindiatv)
        btIndiaTvHindi.setOnClickListener(NewsClickListener(23, this))

        val btZeeNewsHindi: Button = findViewById(R.id.btzeenews)
        btZeeNewsHindi.setOnClickListener(NewsClickListener(24, this))

        val btCnbcAavajHindi: Button = findViewById(R.id.btcnbcaavaj)
        btCnbcAavajHindi.setOnClickListener(NewsClickListener(25, this))

        val btAajtakDelhiHindi: Button = findViewById(R.id.btaajtakdelhi)
        btAajtakDelhiHindi.setOnClickListener(NewsClickListener(26, this))

        val btDdHindi: Button = findViewById(R.id.btddnews)
        // Tags 0 to 18 follow the order of the when branches in NewsClickListener, not the layout
        // order. Adding a button needs both a new tag here and a matching branch there.
        btDdHindi.setOnClickListener(NewsClickListener(0, this))

        val btTejHindi: Button = findViewById(R.id.bttej)
        btTejHindi.setOnClickListener(NewsClickListener(1, this))

        val btAmarUjala: Button = findViewById(R.id.btamarujala)
        btAmarUjala.setOnClickListener(NewsClickListener(2, this))

        val btFirstIndia: Button = findViewById(R.id.bt1stindia)
        btFirstIndia.setOnClickListener(NewsClickListener(3, this))

        val btKnews: Button = findViewById(R.id.btknews)
        btKnews.setOnClickListener(NewsClickListener(4, this))

        val btNews18India: Button = findViewById(R.id.btnews18_india)
        btNews18India.setOnClickListener(NewsClickListener(5, this))

        val btNewsNation: Button = findViewById(R.id.btnews_nation)
        btNewsNation.setOnClickListener(NewsClickListener(6, this))

        val btIndia24: Button = findViewById(R.id.btindia24)
        btIndia24.setOnClickListener(NewsClickListener(7, this))

        val btIndiaNews: Button = findViewById(R.id.btindianews)
        btIndiaNews.setOnClickListener(NewsClickListener(8, this))

        val btLoksabhaTv: Button = findViewById(R.id.btloksabha_tv)
        btLoksabhaTv.setOnClickListener(NewsClickListener(9, this))

        val btNews24: Button = findViewById(R.id.btnews24)
        btNews24.setOnClickListener(NewsClickListener(10, this))

        val btJantaTv: Button = findViewById(R.id.btjanta_tv)
        btJantaTv.setOnClickListener(NewsClickListener(11, this))

        val btTotalNews: Button = findViewById(R.id.bttotal_news)
        btTotalNews.setOnClickListener(NewsClickListener(12, this))

        val btTV9BharatVarsh: Button = findViewById(R.id.bt_tv9_bharatvarsh)
        btTV9BharatVarsh.setOnClickListener(NewsClickListener(13, this))

        val btZeeBusiness: Button = findViewById(R.id.bt_zeebusiness)
        btZeeBusiness.setOnClickListener(NewsClickListener(14, this))

        val btHindiEX1: Button = findViewById(R.id.bthindi_ex1)
        btHindiEX1.setOnClickListener(NewsClickListener(15, this))

        val btHindiEX2: Button = findViewById(R.id.bthindi_ex2)
        btHindiEX2.setOnClickListener(NewsClickListener(16, this))

        val btHindiEX3: Button = findViewById(R.id.bthindi_ex3)
        btHindiEX3.setOnClickListener(NewsClickListener(17, this))

        val btHindiEX4: Button = findViewById(R.id.bthindi_ex4)
        btHindiEX4.setOnClickListener(NewsClickListener(18, this))

    }


    /**
     * Returning true makes the inflated main_menu appear.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true


    }

    @SuppressLint("IntentReset")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each item is checked with its own if rather than else-if; because the ids differ, only
        // one block runs per tap.
        if (item.itemId == R.id.itshare) {
            try {
                // The store listing link is appended to the share_massage string to form the
                // shared text.
                val appPlaySrore = "https://play.google.com/store/apps/details?id=com.example.livenewsapp"

                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.share_massage) + appPlaySrore
                )
                // The chooser lets the user pick the target app. Any exception is swallowed, so a
                // failed share does nothing visible.
                startActivity(Intent.createChooser(share, "Share App"))
            } catch (e: Exception) {

            }
        }

        if (item.itemId == R.id.itrateus) {
            // The market scheme needs a store app; with none installed, the
            // ActivityNotFoundException is caught and the tap does nothing.
            val uri = Uri.parse("market://details?id=com.example.livenewsapp")
            val istar = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(istar)
            } catch (e: ActivityNotFoundException) {
            }
        }

        if (item.itemId == R.id.itturmsofuse) {
            // The terms, disclaimer and privacy items each open a fixed web page with ACTION_VIEW.
            val termsofuse = Uri.parse("https://sites.google.com/view/example-news-app-terms/home")
            val intenttermsofuse = Intent(Intent.ACTION_VIEW, termsofuse)
            startActivity(intenttermsofuse)

        }

        if (item.itemId == R.id.it_disclaimer) {
            val termsofuse =
                Uri.parse("https://sites.google.com/view/example-news-app-disclaimer/home")
            val intenttermsofuse = Intent(Intent.ACTION_VIEW, termsofuse)
            startActivity(intenttermsofuse)

        }

        if (item.itemId == R.id.itprivarcy) {
            val termsofuse =
                Uri.parse("https://sites.google.com/view/example-news-app-privacy/home")
            val intenttermsofuse = Intent(Intent.ACTION_VIEW, termsofuse)
            startActivity(intenttermsofuse)

        }

        if (item.itemId == R.id.itmoreapp) {
            // Opens the developer listing page in the store.
            val uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en_IN")
            val istar = Intent(Intent.ACTION_VIEW, uri)
            startActivity(istar)
        }

        if (item.itemId == R.id.itcontectus) {
            // The contact dialog's negative button composes a mail, while the Ok button has a null
            // listener and only dismisses.
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_contect)
                .setTitle("Contact Us:")
                .setMessage("contact@newsapp.example\n\nWhatsApp No. +91 90000 00000")
                .setNegativeButton(
                    "E-mail Us",
                    DialogInterface.OnClickListener { dialog, which ->

                        try {
                            val receverEmailName = "contact@newsapp.example"

                            val intent = Intent(Intent.ACTION_SEND)
                            // message/rfc822 plus setPackage limits sending to the one mail
                            // package named. If that package is missing, startActivity throws and
                            // the catch shows the toast.
                            intent.type = "message/rfc822"
                            intent.setPackage("com.google.android.gm")
                            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(receverEmailName))
                            intent.putExtra(Intent.EXTRA_TEXT, "Message Send from Live News India App")
                            val send_msg = Intent.createChooser(intent, "Send Mail")
                            startActivity(send_msg)
                        } catch (ex: Exception) {
                            Toast.makeText(
                                applicationContext,
                                "Gmail is not installed...",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    })
                .setPositiveButton("Ok", null).show()

        }

        // Every item, handled or not, reaches this line, so the method returns whatever the
        // superclass returns.
        return super.onOptionsItemSelected(item)

    }

    companion object {
        /**
         * Lives in the companion so listeners can call it through the class. It takes the activity
         * explicitly and, as Hindi's companion, can read its private adCounter and adUnit_hindi.
         */
        fun launchNewsPlayer(hindiLanguage: Hindi, newsURL: String) {

            val intent = Intent(hindiLanguage, VideoPlayer::class.java)

            // Every adUnit_hindi-th click runs AdHelper.showInterstitial instead of VideoPlayer,
            // and that click's URL is dropped. With the counter starting at 1 and an interval of
            // 5, clicks 5, 10, 15 and so on are diverted; clicks 1–4 open the player.
            if (hindiLanguage.adCounter % hindiLanguage.adUnit_hindi == 0) {
                AdHelper.showInterstitial(hindiLanguage)
            } else {
                // VideoPlayer receives the stream under the NewsURL extra key.
                intent.putExtra("NewsURL", newsURL)
                hindiLanguage.startActivity(intent)
            }

            // Runs after either branch. If the modulo above throws, this line is skipped and the
            // count does not move.
            hindiLanguage.adCounter++

        }
    }

}
