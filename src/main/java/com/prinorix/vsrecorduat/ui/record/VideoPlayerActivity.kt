/*
 * Plays one video in full screen. onCreate reads a path or URI string from the video_file extra,
 * builds an ExoPlayer attached to the layout's PlayerView, and starts playback at once. Because
 * the lateinit player is created in onCreate, it exists before a back press or onDestroy releases
 * it.
 */
package com.prinorix.vsrecorduat.ui.record

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.prinorix.vsrecorduat.R
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class VideoPlayerActivity : AppCompatActivity() {
    private var imageButtonFullScreen: ImageButton? = null
    private lateinit var player: SimpleExoPlayer
    private lateinit var playerView: PlayerView
    private val context: Context = this
    private var isFullScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        playerView = findViewById(R.id.exo_player)
        // Hides the status bar for the whole window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val file = intent.getStringExtra("video_file")
        initializePlayer(file)
        findViewById<Toolbar>(R.id.back).setNavigationOnClickListener {
            // The toolbar arrow goes through onBackPressed so that the player is released, and
            // finish then closes the screen.
            onBackPressed()
            finish()
        }
    }

    private fun initializePlayer(filePath: String) {
        player = SimpleExoPlayer.Builder(context).build()
        playerView.player = player
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, "myExoPlayer")
        )
        // Uri.parse takes the extra as given, and the default data source picks file, asset or
        // network reading from the URI's scheme.
        val mediaSource =  ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(filePath))

        // prepare starts loading the source, and play makes playback begin as soon as enough of it
        // is buffered.
        player.prepare(mediaSource)
        player.play()
    }

    /**
     * The back key and the toolbar arrow release the player here; any other end of the screen
     * releases it in onDestroy.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        player.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

}
