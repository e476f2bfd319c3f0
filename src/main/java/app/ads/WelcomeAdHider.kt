/*
 * Runs as a Runnable against the welcome screen, so callers can post it to a Handler; each run
 * checks the layout again.
 */
package app.ads

import android.view.View
import android.widget.LinearLayout
import com.ixrinia.livenewsindia.R
import com.ixrinia.livenewsindia.WelCome

/**
 * Hides llad2 while llad1 is visible.
 */
class WelcomeAdHider(private val welcome: WelCome) : Runnable {
    override fun run() {
        // If llad1 is not visible, llad2 keeps its current visibility, because run never restores
        // it.
        if (welcome.findViewById<LinearLayout>(R.id.llad1).visibility == View.VISIBLE) {
            welcome.findViewById<LinearLayout>(R.id.llad2).visibility = View.GONE
        }
    }
}
