/*
 * Screen that takes the station from the RADIO_REM extra, plays its video URL in a VideoView with
 * playback controls, and hands that same RadioModel on when leaving.
 */
package com.bellador.ondateguestera.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.Remote.RadioModel

/**
 * Live TV: plays the station's radio_video. Back returns to MainActivity with the station.
 */
@Suppress("DEPRECATION")
class TvActivity : AppCompatActivity() {

    private var radio: RadioModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv)
        // Null if the extra is missing. No video starts then, and back passes null on.
        radio = intent.getParcelableExtra("RADIO_REM")

        val videoTv = findViewById<VideoView>(R.id.videoTv)
        val url = radio?.radio_video
        // With a null or empty URL the view stays blank and no controller is attached.
        if (!url.isNullOrEmpty()) {
            val controller = MediaController(this)
            controller.setAnchorView(videoTv)
            videoTv.setMediaController(controller)
            videoTv.setVideoURI(Uri.parse(url))
            videoTv.start()
        }
    }

    /**
     * Starts a new MainActivity rather than returning to an earlier one, and finishes itself so
     * this screen does not stay on the back stack.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(MainActivity.RADIO_REMOTE, radio)
        startActivity(intent)
        finish()
    }
}
