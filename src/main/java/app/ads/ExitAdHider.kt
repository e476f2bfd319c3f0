/*
 * Hides the second ad container when the first one is visible, so the two exit-screen ad areas
 * never show at once.
 */
package app.ads

import android.view.View
import android.widget.LinearLayout
import com.ixrinia.livenewsindia.ExitActivity
import com.ixrinia.livenewsindia.R

class ExitAdHider(private val activity: ExitActivity) : Runnable {
    override fun run() {
        if (activity.findViewById<LinearLayout>(R.id.llad1).visibility == View.VISIBLE) {
            activity.findViewById<LinearLayout>(R.id.llad2).visibility = View.GONE
        }
    }
}
