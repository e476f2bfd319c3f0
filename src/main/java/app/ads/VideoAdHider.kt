/*
 * Hides the player's ad container while the second player layout is visible; it runs as a Runnable
 * so callers can post it.
 */
package app.ads

import android.view.View
import android.widget.LinearLayout
import com.ixrinia.livenewsindia.R
import com.ixrinia.livenewsindia.VideoPlayer

class VideoAdHider(private val player: VideoPlayer) : Runnable {
    override fun run() {
        if (player.findViewById<LinearLayout>(R.id.ll2_video_player).visibility == View.VISIBLE) {
            player.findViewById<LinearLayout>(R.id.ll_ad).visibility = View.GONE
        }
    }
}
