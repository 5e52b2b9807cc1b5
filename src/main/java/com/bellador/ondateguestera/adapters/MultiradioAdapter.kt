/*
 * RecyclerView adapter that picks, for each position, between a cached bitmap and an image load
 * handed to the caller's function. arrayBitmap has one slot per station, all null at first.
 * Outside code fills the slots and must notify the adapter to get a rebind, since nothing here
 * does.
 */
package com.bellador.ondateguestera.adapters

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bellador.ondateguestera.R
import com.bellador.ondateguestera.Remote.MultiradioModel
import com.bumptech.glide.Glide

/**
 * One page per station: the now-playing artwork in arrayBitmap[position] when set, otherwise the
 * station's image loaded by function.
 */
class MultiradioAdapter(
    private val list: List<MultiradioModel>,
    private val function: (String, ImageView) -> Unit
) : RecyclerView.Adapter<MultiradioAdapter.ViewHolder>() {

    /**
     * Sized once from list. If the list later grows, getOrNull sends the extra positions down the
     * image-path branch.
     */
    val arrayBitmap: ArrayList<Bitmap?> = ArrayList(List(list.size) { null })

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageMultiradio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_multiradio, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bitmap = arrayBitmap.getOrNull(position)
        if (bitmap != null) {
            // Cancels any Glide load still pending on this recycled view, so it cannot replace the
            // bitmap when it completes.
            Glide.with(holder.image).clear(holder.image)
            holder.image.setImageBitmap(bitmap)
        } else {
            // A null image path is passed on as an empty string.
            function(list[position].multiradio_imagen ?: "", holder.image)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Sends no notify, so the pages on screen keep their bitmaps until they are rebound.
     */
    fun clearBitmaps() {
        for (i in arrayBitmap.indices) arrayBitmap[i] = null
    }
}
