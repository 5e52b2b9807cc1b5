/*
 * Fetches the panel's videos for id 125 and enriches each one with its oEmbed title and thumbnail,
 * one lookup at a time. Each video is appended to the adapter as soon as its lookup finishes. A
 * single coroutine on lifecycleScope does all the loading, so it ends with the activity. A failed
 * list request shows a toast, while a failed oEmbed lookup only leaves that one video unenriched.
 * Tapping a row hands the video URL to whatever app can view it.
 */
package com.bellador.ondateguestera.videos

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.Remote.RadioModel
import com.bellador.ondateguestera.Remote.RetrofitSingleton
import com.bellador.ondateguestera.Remote.RetrofitSingletonYoutube
import com.bellador.ondateguestera.activities.MainActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The station's video clips: the panel's list, each with the title and thumbnail that YouTube's
 * oEmbed gives for its URL. Back returns to MainActivity with the station.
 */
@Suppress("DEPRECATION")
class VideosActivity : AppCompatActivity() {

    companion object {
        const val RADIO_REMOTE = "RADIO_REMOTE"
    }

    private var radio: RadioModel? = null
    /**
     * The adapter's backing list, appended to only by the loading coroutine.
     */
    private val videos = ArrayList<VideoModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)
        // Null when the intent carries no station; onBackPressed forwards it unchanged.
        radio = intent.getParcelableExtra(RADIO_REMOTE)

        val recycler = findViewById<RecyclerView>(R.id.recyclerVideos)
        val progress = findViewById<ProgressBar>(R.id.progressVideos)
        val adapter = VideoAdapter()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        lifecycleScope.launch {
            try {
                // The lookups run one after another, so the list grows row by row.
                for (video in RetrofitSingleton.request.getVideos(125)) {
                    val url = video.video_url
                    if (!url.isNullOrEmpty()) {
                        // Without oEmbed the video keeps its panel title and has no thumbnail.
                        try {
                            val data = RetrofitSingletonYoutube.request.getData(url)
                            video.title = data.title
                            video.thumbnail_url = data.thumbnail_url
                        } catch (e: Exception) {
                            // CancellationException is rethrown so leaving the activity stops the
                            // loop instead of logging it as a failed lookup.
                            if (e is CancellationException) throw e
                            Log.e("ErrorOembed", "" + e)
                        }
                    }
                    videos.add(video)
                    // Only the new position is notified, so rows already shown are not rebound.
                    adapter.notifyItemInserted(videos.size - 1)
                }
            } catch (e: Exception) {
                // Rethrown for the same reason as in the lookup.
                if (e is CancellationException) throw e
                Log.e("ErrorVideos", "" + e)
                // Videos added before the failure stay in the list.
                Toast.makeText(this@VideosActivity, "No se pudieron cargar los videos", Toast.LENGTH_SHORT).show()
            }
            // Runs after both success and failure; a cancellation skips it.
            progress.visibility = View.GONE
        }
    }

    private fun abrirVideo(video: VideoModel) {
        val url = video.video_url
        // Tapping a row that has no URL does nothing.
        if (url.isNullOrEmpty()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No se pudo abrir el video", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(MainActivity.RADIO_REMOTE, radio)
        startActivity(intent)
        finish()
    }

    private inner class VideoAdapter : RecyclerView.Adapter<VideoAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val imagen: ImageView = view.findViewById(R.id.imageVideo)
            val texto: TextView = view.findViewById(R.id.textVideo)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

        override fun getItemCount(): Int = videos.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val video = videos[position]
            // The oEmbed title is preferred, then the panel's title, then the URL itself.
            holder.texto.text = video.title ?: video.video_titulo ?: video.video_url
            // Every bind issues a new load, which replaces the row's earlier image request when
            // the view is recycled.
            Glide.with(holder.imagen).load(video.thumbnail_url).into(holder.imagen)
            holder.itemView.setOnClickListener { abrirVideo(video) }
        }
    }
}
