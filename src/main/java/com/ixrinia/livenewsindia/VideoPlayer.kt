/*
 * Plays a live HLS stream, whose URL comes from the launching intent's "NewsURL" extra, full
 * screen with ExoPlayer, along with mute and fullscreen toggle buttons and a native ad panel that
 * Firebase Remote Config can show or hide. The lifecycle callbacks create the player and release
 * it in matching pairs: onStart and onStop on API 24 and above, onResume and onPause on API 23 and
 * below. initializePlayer builds the player at once but prepares it and attaches it to the view
 * after 500 ms on a shared handler, and releasePlayer cancels anything still pending on that
 * handler. playOnResume carries the play or pause choice from one player instance to the next.
 */
package com.ixrinia.livenewsindia

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.Toast

import app.ads.VideoAdHider

import androidx.appcompat.app.AppCompatActivity

import app.ads.AdHelper

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * Registers itself as the player's event listener so that buffering shows the progress bar and
 * playback errors rebuild the player.
 */
class VideoPlayer : AppCompatActivity(), Player.EventListener {
    // Player

    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Built in onCreate with the custom user agent, so it exists before either onStart or onResume
     * calls initializePlayer.
     */
    private lateinit var dataSourceFactory: DataSource.Factory
    /**
     * Written to and restored from the saved state under the key "playerFullscreen"; the visible
     * fullscreen state itself comes from the button and panel visibilities.
     */
    private var fullscreen: Boolean = false

    private lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Copied from playWhenReady when the player is released and applied to the next player, so a
     * paused stream stays paused after stop and start; it is also kept across recreation.
     */
    private var playOnResume: Boolean = true
    /**
     * Created with no arguments during construction, so it posts to the main thread; it schedules
     * only the delayed player setup.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        /**
        By Default font size depend on System
        If it change then change the fontSize
         **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above, resets density to the device's stable density, so the user's display
            // size setting does not rescale the layout.
            baseContext?.let {
                val displayMetrics = it.resources.displayMetrics
                val configuration = it.resources.configuration
                if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                    displayMetrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                    configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                }
            }
        }

        val resources = resources
        val configuration = resources.configuration
        // Pins font scale to 1.0 and sets scaledDensity to 1.0 × density (for example, density
        // 2.75 gives scaledDensity 2.75), so sp text ignores the system font size.
        configuration.fontScale = 1.0f
        val metrics = resources.displayMetrics
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.resources.updateConfiguration(configuration, metrics)

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        setContentView(R.layout.activity_video_player)
        supportActionBar?.hide()

        remoteConfig = FirebaseRemoteConfig.getInstance()
        // fetch(0) uses a zero-second cache expiry, so every launch asks the server. Values are
        // activated whether or not the fetch succeeded, and until the callback runs the ad panel
        // keeps its layout's default visibility.
        remoteConfig.fetch(0).addOnCompleteListener(this) { task ->
            remoteConfig.activateFetched()

            if (task.isSuccessful)
                Log.d(
                    "FirebaseRemoteConfig",
                    "Config params updated: ${task.result}"
                )
             else {
                Toast.makeText(
                    this,
                    "Fetch failed",
                    Toast.LENGTH_SHORT
                ).show()
            }
            findViewById<LinearLayout>(R.id.ll2_video_player).visibility = if(remoteConfig.getBoolean("nativ_ad_video")) View.VISIBLE else View.GONE

            // Posted 500 ms after the config result, once the ad panel's visibility is set.
            Handler().postDelayed(VideoAdHider(this), 500L)

        }

        AdHelper.loadNative(this, findViewById<FrameLayout>(R.id.MainContainer), findViewById<ImageView>(R.id.img_square))




        /**
         * When Activity Start It Will Execute
         **/
        findViewById<LinearLayout>(R.id.ll1_video_player).visibility = View.VISIBLE
        // Starting state is windowed and unmuted: only the sound-off and fullscreen buttons are
        // visible.
        findViewById<ImageButton>(R.id.exo_fullscreen_exit_button).visibility = View.GONE
        findViewById<ImageButton>(R.id.exo_soundon_button).visibility = View.GONE
        findViewById<Space>(R.id.space_player).visibility = View.VISIBLE

        // Action codes: 0 mutes, 1 unmutes, 2 enters fullscreen, 3 exits fullscreen.
        findViewById<ImageButton>(R.id.exo_soundoff_button).setOnClickListener(
            ControlClickListener(
                0,
                this
            )
        )
        findViewById<ImageButton>(R.id.exo_soundon_button).setOnClickListener(
            ControlClickListener(
                1,
                this
            )
        )
        findViewById<ImageButton>(R.id.exo_fullscreen_button).setOnClickListener(
            ControlClickListener(
                2,
                this
            )
        )
        findViewById<ImageButton>(R.id.exo_fullscreen_exit_button).setOnClickListener(
            ControlClickListener(
                3,
                this
            )
        )


        // Stays empty if the package lookup fails; a null versionName becomes the text "null" in
        // the user agent.
        var appVersion: String? = ""
        try {
            val packageInfo: PackageInfo =
                this.packageManager.getPackageInfo(this.packageName, 0)
            appVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Sent as the User-Agent header on every HTTP request the data source factory makes for
        // the stream.
        val userAgent = "testapp/" + appVersion + " (Linux;Android ${Build.VERSION.RELEASE}) " +
                "ExoPlayerLib/2.11.7"

        dataSourceFactory = DefaultDataSourceFactory(
            this, userAgent
        )

        // Restores fullscreen and playOnResume from the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            savedInstanceState.getInt("resumeWindow")
            savedInstanceState.getLong("resumePosition")
            fullscreen = savedInstanceState.getBoolean("playerFullscreen")
            playOnResume = savedInstanceState.getBoolean("playerOnPlay")
        }
    }

    /**
     * Reads the lateinit exoPlayer, so it relies on initializePlayer having run in onStart or
     * onResume.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        /**
         *Saving The Values
         **/
        outState.putInt("resumeWindow", exoPlayer.currentWindowIndex)
        outState.putLong("resumePosition", exoPlayer.currentPosition)
        outState.putBoolean("playerFullscreen", fullscreen)
        outState.putBoolean("playerOnPlay", playOnResume)
        super.onSaveInstanceState(outState)
    }

    /**
     * On API 24 and above the player lives from onStart to onStop, so it keeps playing while
     * visible but paused, as in multi-window mode.
     */
    override fun onStart() {
        super.onStart()
        // Keeps the screen awake only while the activity is visible; onPause and onStop clear it.
        findViewById<PlayerView>(R.id.player_view).keepScreenOn = true

        if (Util.SDK_INT > 23) {
            initializePlayer()
            if (findViewById<PlayerView>(R.id.player_view) != null) {
                findViewById<PlayerView>(R.id.player_view).onResume()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<PlayerView>(R.id.player_view).keepScreenOn = true

        // On API 23 and below the player lives only from onResume to onPause.
        if (Util.SDK_INT <= 23) {
            initializePlayer()
            if (findViewById<PlayerView>(R.id.player_view) != null) {
                findViewById<PlayerView>(R.id.player_view).onResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<PlayerView>(R.id.player_view).keepScreenOn = false

        if (Util.SDK_INT <= 23) {
            if (findViewById<PlayerView>(R.id.player_view) != null) {
                findViewById<PlayerView>(R.id.player_view).onPause()
            }
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        findViewById<PlayerView>(R.id.player_view).keepScreenOn = false

        if (Util.SDK_INT > 23) {
            if (findViewById<PlayerView>(R.id.player_view) != null) {
                findViewById<PlayerView>(R.id.player_view).onPause()
            }
            releasePlayer()
        }
    }

    /**
     * When ll1 is hidden (fullscreen), Back returns to portrait and restores the panels instead of
     * closing the activity; action 3 of ControlClickListener relies on this path.
     */
    override fun onBackPressed() {
        if (findViewById<LinearLayout>(R.id.ll1_video_player).visibility != View.VISIBLE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            findViewById<LinearLayout>(R.id.ll1_video_player).visibility = View.VISIBLE
            findViewById<Space>(R.id.space_player).visibility = View.VISIBLE
        } else
            finish()
    }

    /**
     * Returns true for every key, marking each key-up as handled.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume up while muted unmutes the player and swaps the sound buttons back.
            if (findViewById<ImageButton>(R.id.exo_soundon_button).visibility == View.VISIBLE) {
                exoPlayer.volume = 1.0f
                findViewById<ImageButton>(R.id.exo_soundoff_button).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.exo_soundon_button).visibility = View.GONE
            }
        }
        // Same exit-fullscreen path as onBackPressed, but it also swaps the exit button back to
        // the enter button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (findViewById<LinearLayout>(R.id.ll1_video_player).visibility != View.VISIBLE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                findViewById<LinearLayout>(R.id.ll1_video_player).visibility = View.VISIBLE
                findViewById<Space>(R.id.space_player).visibility = View.VISIBLE

                if (findViewById<ImageButton>(R.id.exo_fullscreen_exit_button).visibility == View.VISIBLE) {
                    findViewById<ImageButton>(R.id.exo_fullscreen_button).visibility = View.VISIBLE
                    findViewById<ImageButton>(R.id.exo_fullscreen_exit_button).visibility = View.GONE
                }
            } else
                finish()
        }

        return true
    }

    /**
     * Gives the nested listener and the delayed runnable access to the private player; reading it
     * before initializePlayer throws UninitializedPropertyAccessException.
     */
    companion object {
        fun getExoPlayer(videoPlayer: VideoPlayer): SimpleExoPlayer {
            return videoPlayer.exoPlayer
        }
    }

    /**
     * Builds the player right away so that releasePlayer and onSaveInstanceState always have an
     * instance, but delays prepare and view attachment by 500 ms.
     */
    private fun initializePlayer() {
        val newsURL = intent?.getStringExtra("NewsURL")
        exoPlayer = SimpleExoPlayer.Builder(this).build()
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(newsURL))
        // The runnable reads exoPlayer when it runs, so it acts on whichever instance is current
        // at that moment.
        handler.postDelayed({
            getExoPlayer(
                this
            ).playWhenReady = playOnResume
            getExoPlayer(
                this
            ).prepare(mediaSource)
            findViewById<PlayerView>(R.id.player_view).player = getExoPlayer(
                this
            )
            getExoPlayer(
                this
            ).addListener(this)
        }, 500L)
    }

    private fun releasePlayer() {
        // Drops a pending delayed setup, so a player released within 500 ms of creation is never
        // prepared or attached.
        handler.removeCallbacksAndMessages(null)
        // Captured before release so the next initializePlayer restores the same play or pause
        // state.
        playOnResume = exoPlayer!!.playWhenReady
        exoPlayer.currentPosition
        exoPlayer.currentWindowIndex
        exoPlayer!!.release()
    }

    /**
     * The spinner shows while buffering or idle and hides when ready; at the end of the stream it
     * stays as it was.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> findViewById<ProgressBar>(R.id.progress_bar).visibility =
                View.VISIBLE
            Player.STATE_READY -> findViewById<ProgressBar>(R.id.progress_bar).visibility =
                View.GONE
            Player.STATE_ENDED -> {
            }
            Player.STATE_IDLE -> findViewById<ProgressBar>(R.id.progress_bar).visibility =
                View.VISIBLE
        }
    }

    /**
     * Releases the failed player and builds a new one from the same intent URL; playOnResume is
     * not touched, so the new player uses the last saved play state.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        getExoPlayer(this).playWhenReady = false
        getExoPlayer(this).release()
        initializePlayer()
    }

    /**
     * Each button gets its own instance; action selects one of the four branches, and player is
     * the activity whose views and ExoPlayer it changes.
     */
    class ControlClickListener(val action: Int, val player: VideoPlayer) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    player.findViewById<ImageButton>(R.id.exo_soundon_button).visibility =
                        View.VISIBLE
                    player.findViewById<ImageButton>(R.id.exo_soundoff_button).visibility =
                        View.GONE
                    getExoPlayer(
                        player
                    ).volume = 0.0f
                }
                1 -> {
                    player.findViewById<ImageButton>(R.id.exo_soundon_button).visibility = View.GONE
                    player.findViewById<ImageButton>(R.id.exo_soundoff_button).visibility =
                        View.VISIBLE
                    getExoPlayer(
                        player
                    ).volume = 1.0f
                }
                // Enters fullscreen by hiding the ll1 panel and the spacer, then forcing
                // landscape.
                2 -> {
                    player.findViewById<ImageButton>(R.id.exo_fullscreen_exit_button).visibility =
                        View.VISIBLE
                    player.findViewById<ImageButton>(R.id.exo_fullscreen_button).visibility =
                        View.GONE
                    player.findViewById<LinearLayout>(R.id.ll1_video_player).visibility = View.GONE
                    player.findViewById<Space>(R.id.space_player).visibility = View.GONE
                    player.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                // After swapping the buttons it calls onBackPressed, which sees ll1 hidden and
                // restores portrait, the panel and the spacer.
                3 -> {
                    player.findViewById<ImageButton>(R.id.exo_fullscreen_exit_button).visibility =
                        View.GONE
                    player.findViewById<ImageButton>(R.id.exo_fullscreen_button).visibility =
                        View.VISIBLE
                    player.onBackPressed()
                }
            }
        }
    }
}
