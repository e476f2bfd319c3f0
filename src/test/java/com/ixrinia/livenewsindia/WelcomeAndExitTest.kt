/*
 * Tests WelCome reached through SplashActivity, the ExitActivity it opens on back, and each
 * screen's llad1 ad row under its Remote Config flag. welcomeFromSplash idles past splash's 500 ms
 * delay and follows the intent, so WelCome's fetch callback has run. Each exit choice gets a fresh
 * ExitActivity built from the same saved intent. restoreConfig resets the config file after each
 * test.
 */
package com.ixrinia.livenewsindia

import android.content.Intent
import android.net.Uri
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeAndExitTest {
    @After
    fun restoreConfig() = TestApp.restoreConfig()

    private fun welcomeFromSplash(): WelCome {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Splash starts WelCome only after 500 ms of main-looper time.
        idle(500)
        return follow(next(splash))
    }

    private fun click(activity: AppCompatActivity, id: Int) = activity.findViewById<Button>(id).performClick()

    @Test
    fun welcomeOpensEachListAndBackOpensExit() {
        val welcome = welcomeFromSplash()
        // next consumes each intent, so every check sees only its own click.
        for ((button, list) in listOf(R.id.bthindi to Hindi::class, R.id.btenglish to English::class, R.id.btgujarati to Gujarati::class)) {
            click(welcome, button)
            assertEquals(list.java.name, next(welcome).component?.className)
        }
        // Opening lists never finishes WelCome; only back does.
        assertFalse(welcome.isFinishing)

        welcome.onBackPressed()
        assertEquals(ExitActivity::class.java.name, next(welcome).component?.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun exitHidesTheActionBarAndEachChoiceDoesItsJob() {
        val welcome = welcomeFromSplash()
        welcome.onBackPressed()
        val toExit = next(welcome)

        // follow builds a separate activity each time, so one intent serves all four choices.
        val rate = follow<ExitActivity>(toExit)
        assertFalse(rate.supportActionBar!!.isShowing)
        click(rate, R.id.btrateus)
        val store = next(rate)
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link names this app's own package.
        assertEquals(Uri.parse("market://details?id=com.ixrinia.livenewsindia"), store.data)
        assertFalse(rate.isFinishing)
        // With no store app resolving, the click must neither throw nor finish the exit screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        click(rate, R.id.btrateus)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        assertFalse(rate.isFinishing)

        val no = follow<ExitActivity>(toExit)
        click(no, R.id.btno)
        assertEquals(WelCome::class.java.name, next(no).component?.className)
        assertTrue(no.isFinishing)

        val yes = follow<ExitActivity>(toExit)
        click(yes, R.id.btyes)
        // Yes only finishes; no screen is started.
        assertTrue(yes.isFinishing)

        val back = follow<ExitActivity>(toExit)
        back.onBackPressed()
        assertEquals(WelCome::class.java.name, next(back).component?.className)
        assertTrue(back.isFinishing)
    }

    /**
     * For both screens, llad2 starts visible and is hidden 500 ms after the config arrives, but
     * only when the flag is on.
     */
    @Test
    fun adRowFollowsItsFlagAndHidesTheOtherRowOnlyWhenShown() {
        for ((screen, flag) in listOf(WelCome::class.java to "nativ_ad_welcome", ExitActivity::class.java to "nativ_ad_exit")) {
            for (on in listOf(true, false)) {
                useConfig(flag to on.toString())
                val activity = Robolectric.buildActivity(screen).setup().get()
                idle()
                // The flag alone sets llad1: "true" shows it, "false" hides it.
                assertEquals(if (on) View.VISIBLE else View.GONE, activity.findViewById<View>(R.id.llad1).visibility)
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llad2).visibility)
                idle(500)
                assertEquals("$flag=$on", if (on) View.GONE else View.VISIBLE, activity.findViewById<View>(R.id.llad2).visibility)
            }
        }
    }
}
