/*
 * Plays VideoPlayer against a loopback HTTP server that records every requested path. The server
 * answers with a one-segment HLS playlist, or a non-playlist body for any path containing
 * "broken". Each test starts the activity with a NewsURL extra and idles the main looper, usually
 * 500 ms, before reaching the player through VideoPlayer.getExoPlayer. waitFor covers work done on
 * the player's own threads. After each test stopServer closes the server and restores the config
 * file.
 */
package com.ixrinia.livenewsindia

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import com.google.android.exoplayer2.Player
import com.ixrinia.livenewsindia.TestApp.useConfig
import org.robolectric.shadows.ShadowToast
import com.ixrinia.livenewsindia.TestApp.idle
import com.sun.net.httpserver.HttpServer
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    /**
     * Written by the server's threads and read by the test thread, hence a concurrent list.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port, read back into streamUrl.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.path)
            // Two-second target duration with segment0.ts as the only segment; "broken" paths get
            // plain text so the player hits a load error.
            val body = if (exchange.requestURI.path.contains("broken")) "no playlist".toByteArray() else "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:2.0,\nsegment0.ts\n".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/vnd.apple.mpegurl")
            // The length sent matches the body exactly, so the response is complete once written.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // JUnit makes a new instance per test, so each test gets its own server and an empty
        // request list.
        start()
    }
    private val streamUrl = "http://127.0.0.1:${server.address.port}/live/index.m3u8"

    @After
    fun stopServer() {
        server.stop(0)
        TestApp.restoreConfig()
    }

    private fun intentFor(url: String) = Intent(RuntimeEnvironment.getApplication(), VideoPlayer::class.java).putExtra("NewsURL", url)

    /**
     * setup(state) hands the bundle to onCreate as if the activity were being restored.
     */
    private fun start(url: String = streamUrl, state: Bundle? = null) =
        Robolectric.buildActivity(VideoPlayer::class.java, intentFor(url)).run { if (state == null) setup() else setup(state) }

    private fun visibility(player: VideoPlayer, id: Int) = player.findViewById<View>(id).visibility

    private fun click(player: VideoPlayer, id: Int) = player.findViewById<ImageButton>(id).performClick()

    /** Runs the main looper while the player's own threads work, until the condition holds or 10 s pass. */
    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 s of real time without failing; the assertion that follows reports the
        // problem.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Moves the main looper's clock 10 ms so callbacks the player posts can run, then
            // sleeps so its real threads progress.
            idle(10)
            Thread.sleep(10)
        }
    }

    @Test
    fun playsTheNewsUrlStream() {
        // The player must be in the view, fetch the NewsURL path, and be set to play once ready.
        val player = start().get()
        idle(500)
        val exoPlayer = VideoPlayer.getExoPlayer(player)
        assertSame(exoPlayer, player.findViewById<PlayerView>(R.id.player_view).player)
        waitFor { requests.isNotEmpty() }
        assertEquals("/live/index.m3u8", requests.first())
        assertTrue(exoPlayer.playWhenReady)
    }

    @Test
    fun progressBarFollowsThePlayerStateAndAnErrorReinitialisesThePlayer() {
        // The broken URL is used so a load error occurs after the state checks.
        val player = start(streamUrl.replace("index", "broken")).get()
        for ((state, shown) in listOf(Player.STATE_IDLE to View.VISIBLE, Player.STATE_BUFFERING to View.VISIBLE,
                Player.STATE_IDLE to View.VISIBLE, Player.STATE_READY to View.GONE, Player.STATE_ENDED to View.GONE)) {
            // Called directly: IDLE and BUFFERING show the spinner, READY and ENDED hide it.
            player.onPlayerStateChanged(true, state)
            assertEquals(shown, visibility(player, R.id.progress_bar))
        }

        idle(500)
        val first = VideoPlayer.getExoPlayer(player)
        // A load error must replace the player. The old one stops playing, its playback thread
        // ends within 5 s, and the broken playlist is requested once by each player.
        waitFor { VideoPlayer.getExoPlayer(player) !== first && requests.size >= 2 }
        assertNotSame(first, VideoPlayer.getExoPlayer(player))
        assertFalse(first.playWhenReady)
        first.playbackLooper.thread.join(5000)
        assertFalse(first.playbackLooper.thread.isAlive)
        assertEquals(listOf("/live/broken.m3u8", "/live/broken.m3u8"), requests.take(2))
    }

    @Test
    fun muteSoundOnAndVolumeUp() {
        val player = start().get()
        idle(500)
        val exoPlayer = VideoPlayer.getExoPlayer(player)
        assertEquals(View.GONE, visibility(player, R.id.exo_soundon_button))

        click(player, R.id.exo_soundoff_button)
        assertEquals(0f, exoPlayer.volume)
        assertEquals(View.GONE, visibility(player, R.id.exo_soundoff_button))
        assertEquals(View.VISIBLE, visibility(player, R.id.exo_soundon_button))

        click(player, R.id.exo_soundon_button)
        assertEquals(1f, exoPlayer.volume)
        assertEquals(View.VISIBLE, visibility(player, R.id.exo_soundoff_button))
        assertEquals(View.GONE, visibility(player, R.id.exo_soundon_button))

        click(player, R.id.exo_soundoff_button)
        player.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(1f, exoPlayer.volume)
        assertEquals(View.VISIBLE, visibility(player, R.id.exo_soundoff_button))
        assertEquals(View.GONE, visibility(player, R.id.exo_soundon_button))
    }

    @Test
    fun fullScreenAndItsWaysBack() {
        val player = start().get()
        fun enterFullScreen() {
            click(player, R.id.exo_fullscreen_button)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)
            assertEquals(View.GONE, visibility(player, R.id.ll1_video_player))
            assertEquals(View.GONE, visibility(player, R.id.space_player))
            assertEquals(View.GONE, visibility(player, R.id.exo_fullscreen_button))
            assertEquals(View.VISIBLE, visibility(player, R.id.exo_fullscreen_exit_button))
        }
        fun assertPortraitWithList(exitButton: Int) {
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
            assertEquals(View.VISIBLE, visibility(player, R.id.ll1_video_player))
            assertEquals(View.VISIBLE, visibility(player, R.id.space_player))
            assertEquals(exitButton, visibility(player, R.id.exo_fullscreen_exit_button))
            assertFalse(player.isFinishing)
        }

        enterFullScreen()
        click(player, R.id.exo_fullscreen_exit_button)
        assertPortraitWithList(exitButton = View.GONE)
        assertEquals(View.VISIBLE, visibility(player, R.id.exo_fullscreen_button))

        enterFullScreen()
        player.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertPortraitWithList(exitButton = View.GONE)

        enterFullScreen()
        player.onBackPressed()
        assertPortraitWithList(exitButton = View.VISIBLE)

        player.onBackPressed()
        assertTrue(player.isFinishing)
    }

    @Test
    fun adRowFollowsItsFlagAndAFailedFetchSaysSo() {
        for (on in listOf(true, false)) {
            useConfig("nativ_ad_video" to "$on")
            val player = start().get()
            idle()
            assertEquals(if (on) View.VISIBLE else View.GONE, visibility(player, R.id.ll2_video_player))
            assertEquals(View.VISIBLE, visibility(player, R.id.ll_ad))
            idle(500)
            assertEquals(if (on) View.GONE else View.VISIBLE, visibility(player, R.id.ll_ad))
        }

        useConfig()
        start()
        idle()
        assertEquals("Fetch failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun stateIsSavedAndReadBackAndThePlayerIsReleasedOnStop() {
        val controller = start()
        idle(500)
        val exoPlayer = VideoPlayer.getExoPlayer(controller.get())
        exoPlayer.playWhenReady = false
        controller.pause().stop()
        exoPlayer.playbackLooper.thread.join(5000)
        assertFalse(exoPlayer.playbackLooper.thread.isAlive)

        val state = Bundle()
        controller.saveInstanceState(state)
        assertFalse(state.getBoolean("playerOnPlay"))
        assertFalse(state.getBoolean("playerFullscreen"))

        val restored = start(state = state).get()
        idle(500)
        assertFalse(VideoPlayer.getExoPlayer(restored).playWhenReady)
    }
}
