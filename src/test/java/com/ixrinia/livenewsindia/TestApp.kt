package com.ixrinia.livenewsindia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Test helpers: a Remote Config file of the test's own, the main looper's clock, and following an intent. */
object TestApp {
    private val runConfig: String? = System.getProperty("firebase.remoteconfig.file")

    /** Points the Remote Config stand-in back at the run's own file. */
    fun restoreConfig() {
        runConfig?.let { System.setProperty("firebase.remoteconfig.file", it) }
    }

    /** Points the Remote Config stand-in at a new file holding these values; no values points it at no file. */
    fun useConfig(vararg values: Pair<String, String>) {
        if (values.isEmpty()) {
            System.clearProperty("firebase.remoteconfig.file")
            return
        }
        val file = File.createTempFile("remote-config", ".properties")
        file.deleteOnExit()
        file.writeText(values.joinToString("\n") { (key, value) -> "$key=$value" })
        System.setProperty("firebase.remoteconfig.file", file.path)
    }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Starts the activity that the intent names, as Android would, and runs its fetch callback. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity
}
