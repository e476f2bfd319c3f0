/*
 * Drives the three channel lists through WelCome with a Remote Config file written per test. Each
 * Screen row describes one list, so the same checks run over all three. configFor writes the
 * values, open walks WelCome to the list with its fetch callback run, and click returns whatever
 * intent the click started. Other tests cover the interstitial count, a click before the values
 * arrive, the retry after a failed fetch, and the options menu. restoreConfig runs after each test
 * and puts the run's own config file back.
 */
package com.ixrinia.livenewsindia

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.ixrinia.livenewsindia.TestApp.follow
import com.ixrinia.livenewsindia.TestApp.idle
import com.ixrinia.livenewsindia.TestApp.next
import com.ixrinia.livenewsindia.TestApp.useConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The Hindi, English and Gujarati lists and their options menu. */
@RunWith(RobolectricTestRunner::class)
class ChannelListsTest {
    /** One list: its screen, its WelCome button, its views, and each channel button with its config key. */
    class Screen(
        val type: Class<out AppCompatActivity>,
        val welcomeButton: Int,
        val progress: Int,
        val list: Int,
        val banner: Pair<Int, String>,
        val interval: String,
        val channels: List<Pair<Int, String>>,
        val labels: List<Pair<Int, String>>,
        val clickBeforeConfigOpensWelcome: Boolean
    )

    /**
     * Hindi has 27 channel buttons and 4 extra buttons whose text comes from config. Its flag also
     * makes back expect WelCome to be started.
     */
    private val hindi = Screen(
        Hindi::class.java, R.id.bthindi, R.id.progress_bar_hindi, R.id.ll1, R.id.ll_bannerad_hindi to "ll_bannerad_hindi", "adUnit_hindi",
        listOf(
            R.id.btndtv to "ndtv_india", R.id.btrbharat to "republic_bharat", R.id.btaajtak to "aajtak", R.id.btabpnews to "abp_news",
            R.id.btindiatv to "india_tv", R.id.btzeenews to "zee_news", R.id.btcnbcaavaj to "cnbc_aavaj", R.id.btaajtakdelhi to "aajtak_delhi",
            R.id.btddnews to "dd_news", R.id.bttej to "tej", R.id.btamarujala to "amar_ujala", R.id.bt1stindia to "first_india",
            R.id.btknews to "knews", R.id.btnews18_india to "news18_india", R.id.btnews_nation to "news_nation", R.id.btindia24 to "india24",
            R.id.btindianews to "india_news", R.id.btloksabha_tv to "loksabha_tv", R.id.btnews24 to "news24", R.id.btjanta_tv to "janta_tv",
            R.id.bttotal_news to "total_news", R.id.bt_tv9_bharatvarsh to "tv9_bharatvarsh", R.id.bt_zeebusiness to "zee_business",
            R.id.bthindi_ex1 to "hindi_ex1", R.id.bthindi_ex2 to "hindi_ex2", R.id.bthindi_ex3 to "hindi_ex3", R.id.bthindi_ex4 to "hindi_ex4"
        ),
        listOf(R.id.bthindi_ex1 to "hindi_ex1_text", R.id.bthindi_ex2 to "hindi_ex2_text", R.id.bthindi_ex3 to "hindi_ex3_text", R.id.bthindi_ex4 to "hindi_ex4_text"),
        clickBeforeConfigOpensWelcome = true
    )
    /**
     * English has 9 channels and no labels; both an early click and back are expected to start
     * nothing.
     */
    private val english = Screen(
        English::class.java, R.id.btenglish, R.id.progress_bar_english, R.id.ll1_english, R.id.ll_bannerad_english to "ll_bannerad_english", "adUnit_english",
        listOf(
            R.id.btcnbc18 to "cnbc_tv18", R.id.btebnow to "et_now", R.id.btrepublic to "republic", R.id.btndtv24x7 to "ndtv_24x7",
            R.id.btcnnnews18 to "cnn_news18", R.id.btindiatoday to "india_today", R.id.btmirrornow to "mirror_now", R.id.bttimesnow to "times_now",
            R.id.btrajyasabha_tv to "rajyasabha_tv"
        ),
        emptyList(),
        clickBeforeConfigOpensWelcome = false
    )
    /**
     * Gujarati has 12 channels, and only the last one has a label.
     */
    private val gujarati = Screen(
        Gujarati::class.java, R.id.btgujarati, R.id.progress_bar_gujarati, R.id.ll1_gujarati, R.id.ll_bannerad_gujarati to "ll_bannerad_gujarati", "adUnit_gujarati",
        listOf(
            R.id.btnabpasmita to "abp_asmita", R.id.btnews18_gujarati to "news18_gujarati", R.id.btindianews_gujarati to "india_news_gujarati",
            R.id.btgstv to "gstv", R.id.btmantavya to "mantavya", R.id.btddgirnar to "dd_girnar", R.id.btsandesh to "sandesh",
            R.id.bttv9_gujarati to "tv9_gujarati", R.id.btcnbc_bazar to "cnbc_bazar", R.id.btvtv to "vtv", R.id.btzee_24kalak to "zee_24kalak",
            R.id.btextra1_gujarati to "extra1_gujarati"
        ),
        listOf(R.id.btextra1_gujarati to "extra1_gujarati_text"),
        clickBeforeConfigOpensWelcome = false
    )
    /**
     * The order in which the loop tests visit the lists.
     */
    private val screens = listOf(hindi, english, gujarati)

    private fun url(key: String) = "http://127.0.0.1:8080/$key.m3u8"

    /** Every stream URL, the interval, and each channel's flag on and off in turn (the banner's too). */
    private fun configFor(screen: Screen, interval: String, visibleFirst: Boolean = true) = useConfig(
        screen.interval to interval, screen.banner.second to "$visibleFirst",
        *screen.channels.flatMapIndexed { i, (_, key) -> listOf(key to url(key), "${key}_visible" to "${(i % 2 == 0) == visibleFirst}") }.toTypedArray(),
        *screen.labels.map { (_, key) -> key to "Label of $key" }.toTypedArray()
    )

    /**
     * setup() takes WelCome to resumed. follow then builds the started list and idles, so the
     * list's fetch callback has already run when it is returned.
     */
    private fun open(screen: Screen): AppCompatActivity {
        val welcome = Robolectric.buildActivity(WelCome::class.java).setup().get()
        welcome.findViewById<Button>(screen.welcomeButton).performClick()
        return follow(next(welcome))
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only what this click
     * started. It is null when the click started nothing.
     */
    private fun click(activity: AppCompatActivity, button: Int): Intent? {
        activity.findViewById<Button>(button).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * useConfig sets a system property that outlives the test, so it must be reset or later tests
     * read this test's file.
     */
    @After
    fun restoreConfig() = TestApp.restoreConfig()

    /**
     * Runs twice with the flags flipped, so every button is seen both shown and hidden and the
     * banner both ways.
     */
    private fun listShowsFlagsAndLabelsAndEachButtonOpensItsOwnStream(screen: Screen) {
        for (visibleFirst in listOf(true, false)) {
            // An interval of 100 keeps interstitials out of the way: 27 clicks per pass, 54 over
            // both passes, stay below it.
            configFor(screen, "100", visibleFirst)
            val list = open(screen)
            // After the fetch callback the spinner is gone and the list is shown.
            assertEquals(View.GONE, list.findViewById<View>(screen.progress).visibility)
            assertEquals(View.VISIBLE, list.findViewById<View>(screen.list).visibility)
            assertEquals(if (visibleFirst) View.VISIBLE else View.GONE, list.findViewById<View>(screen.banner.first).visibility)
            // Each labelled button reads its text from the "<key>_text" value.
            for ((button, key) in screen.labels) assertEquals("Label of $key", list.findViewById<Button>(button).text.toString())
            screen.channels.forEachIndexed { i, (button, key) ->
                val shown = (i % 2 == 0) == visibleFirst
                assertEquals(key, if (shown) View.VISIBLE else View.GONE, list.findViewById<View>(button).visibility)
                // performClick works on GONE views too, so hidden channels must still open their
                // stream; the flag only changes visibility.
                val player = click(list, button)!!
                assertEquals(VideoPlayer::class.java.name, player.component?.className)
                // The key as message names the failing channel.
                assertEquals(key, url(key), player.getStringExtra("NewsURL"))
            }

            // Back always finishes the list; only Hindi also starts WelCome.
            list.onBackPressed()
            assertTrue(list.isFinishing)
            if (screen.clickBeforeConfigOpensWelcome) {
                assertEquals(WelCome::class.java.name, next(list).component?.className)
            } else {
                assertNull(shadowOf(list).nextStartedActivity)
            }
        }
    }

    @Test
    fun hindiListOpensItsChannels() = listShowsFlagsAndLabelsAndEachButtonOpensItsOwnStream(hindi)

    @Test
    fun englishListOpensItsChannels() = listShowsFlagsAndLabelsAndEachButtonOpensItsOwnStream(english)

    @Test
    fun gujaratiListOpensItsChannels() = listShowsFlagsAndLabelsAndEachButtonOpensItsOwnStream(gujarati)

    /**
     * With interval "3", clicks 3 and 6 start no player. "five" is not a whole number, so it is
     * treated as 5 and only click 5 is diverted. Each pass opens a new list and expects counting
     * to begin at 1 again.
     */
    @Test
    fun everyIntervalThClickShowsAnInterstitialAndNoWholeNumberMeansFive() {
        for (screen in screens) {
            for ((interval, diverted) in listOf("3" to setOf(3, 6), "five" to setOf(5))) {
                configFor(screen, interval)
                val list = open(screen)
                val (button, key) = screen.channels.first()
                for (n in 1..6) {
                    val started = click(list, button)
                    if (n in diverted) {
                        // A diverted click shows the interstitial instead and starts nothing.
                        assertNull("${screen.type.simpleName} $interval click $n", started)
                    } else {
                        assertEquals("${screen.type.simpleName} $interval click $n", url(key), started?.getStringExtra("NewsURL"))
                    }
                }
                // Diverting never finishes the list.
                assertFalse(list.isFinishing)
            }
        }
    }

    @Test
    fun clickBeforeTheValuesArriveShowsFailureAndLeaves() {
        for (screen in screens) {
            configFor(screen, "5")
            val list = Robolectric.buildActivity(screen.type).create().start().resume().get()
            // Counting toasts before the click proves this click showed exactly one.
            val toasts = ShadowToast.shownToastCount()
            val started = click(list, screen.channels.first().first)
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            assertEquals("Data Loading Failed...", ShadowToast.getTextOfLatestToast())
            assertTrue(list.isFinishing)
            // Only Hindi starts WelCome on the way out; the others finish without starting
            // anything.
            assertEquals(if (screen.clickBeforeConfigOpensWelcome) WelCome::class.java.name else null, started?.component?.className)
        }
    }

    @Test
    fun failedFetchHidesTheListAndRetriesAfterFiveSeconds() {
        for (screen in screens) {
            useConfig()
            val controller = Robolectric.buildActivity(screen.type).setup()
            idle()
            val failed = controller.get()
            assertEquals(View.GONE, failed.findViewById<View>(screen.list).visibility)
            assertEquals(View.VISIBLE, failed.findViewById<View>(screen.progress).visibility)

            // Written before the retry fires, so the recreated list's fetch succeeds.
            configFor(screen, "5")
            // At 4900 ms the same instance remains; 100 ms more reaches 5000 ms and the controller
            // holds a new activity.
            idle(4900)
            assertSame(failed, controller.get())
            idle(100)
            val retried = controller.get()
            assertNotSame(failed, retried)
            // Runs the new instance's fetch callback before checking that the list is shown.
            idle()
            assertEquals(View.VISIBLE, retried.findViewById<View>(screen.list).visibility)
            assertEquals(View.GONE, retried.findViewById<View>(screen.progress).visibility)
        }
    }

    @Test
    fun menuItemsStartTheirIntentsOnceAndContactUsMails() {
        for (screen in screens) {
            val list = Robolectric.buildActivity(screen.type).setup().get()
            val menu = shadowOf(list)

            menu.clickMenuItem(R.id.itshare)
            val chooser = next(list)
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser must be the only intent share starts.
            assertNull(shadowOf(list).nextStartedActivity)
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(list.getString(R.string.share_massage)))

            for ((item, part) in listOf(R.id.itrateus to "market://details?id=", R.id.itturmsofuse to "terms", R.id.it_disclaimer to "disclaimer",
                    R.id.itprivarcy to "privacy", R.id.itmoreapp to "apps/developer?id=")) {
                menu.clickMenuItem(item)
                val view = next(list)
                assertEquals(Intent.ACTION_VIEW, view.action)
                assertTrue("${screen.type.simpleName}: ${view.data}", view.dataString!!.contains(part))
            }

            menu.clickMenuItem(R.id.itcontectus)
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idle()
            val mail = next(list).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("message/rfc822", mail.type)
            assertEquals("com.google.android.gm", mail.`package`)

            // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
            // nothing resolves. Rate us must survive that, and contact us must fall back to a
            // toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
            menu.clickMenuItem(R.id.itrateus)
            val toasts = ShadowToast.shownToastCount()
            menu.clickMenuItem(R.id.itcontectus)
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idle()
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            assertEquals("Gmail is not installed...", ShadowToast.getTextOfLatestToast())
            // Turned off again so the next list in the loop starts intents normally.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        }
    }
}
