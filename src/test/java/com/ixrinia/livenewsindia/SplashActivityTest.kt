/*
 * Sets up SplashActivity and checks that it has started nothing yet, is not finishing, and has
 * initialised the Facebook SDK. After 500 ms of main-looper time it must have started WelCome and
 * be finishing. WelCome is then built from that very intent and its fetch callback run, so llad1
 * reflects the run's config file.
 */
package com.ixrinia.livenewsindia

import android.os.Looper
import android.view.View
import com.facebook.FacebookSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Start: the launcher opens WelCome after its 500 ms and finishes. Run alone, this is the app's
 * start command: WelCome is then shown with stubs/remote-config.properties' values.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun splashOpensWelcomeAfterHalfASecondAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
        assertTrue(FacebookSdk.isInitialized())

        // Runs only tasks due within 500 ms; a longer delay would leave next null and the next
        // line would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WelCome::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val welcome = Robolectric.buildActivity(WelCome::class.java, next).setup().get()
        // Lets the Remote Config listener run, since WelCome sets llad1 only there.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.llad1).visibility)
        println("Started: " + welcome.javaClass.simpleName + " is shown")
    }
}
