/*
 * Fills a RecyclerView with one row per map cache, showing its name and size and a button that
 * deletes that entry's files. The adapter owns a mutable list. A tap deletes the file tree,
 * removes the entry, animates the row away, and passes the new count to onDeletedCallback so the
 * caller can react when it reaches zero.
 */
package com.dallefen.haiker.util.mapcache

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R

class MapsCacheAdapter(
    private val details: MutableList<MapCacheDetails>,
    private val onDeletedCallback: (Int) -> Unit
) :
    RecyclerView.Adapter<MapsCacheAdapter.MapsCacheVH>() {

    inner class MapsCacheVH(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(data: MapCacheDetails) {
            view.findViewById<TextView>(R.id.mapName).text = data.mapName
            view.findViewById<TextView>(R.id.cacheSize).text = data.cacheSize
            view.findViewById<Button>(R.id.clearCache).setOnClickListener {
                // A second tap before the row is gone finds it already removed.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                data.file.deleteRecursively()
                // The list must shrink before notifyItemRemoved, so that getItemCount matches what
                // the RecyclerView expects after the removal.
                details.removeAt(bindingAdapterPosition)
                notifyItemRemoved(bindingAdapterPosition)
                onDeletedCallback(details.size)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapsCacheVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.map_cache_item, parent, false)
        return MapsCacheVH(view)
    }

    override fun onBindViewHolder(holder: MapsCacheVH, position: Int) {
        holder.bind(details[position])
    }

    override fun getItemCount(): Int = details.size
}
