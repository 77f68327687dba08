/*
 * Lists offline maps followed by one add-map row, and reports every tap through a single
 * clickListener as a Callback value. Map rows highlight the map whose OfflineMapType path equals
 * selectedMapPath, and they offer select and delete. The add row sends AddMap. Row type depends
 * only on position, so getItemCount, getItemViewType and onBindViewHolder must agree: positions 0
 * to list.size − 1 are maps, and list.size is the add row.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.MapOverlay
import com.dallefen.haiker.tiles.OfflineMapType

class OfflineMapsAdapter(
    private val selectedMapPath: String,
    private val list: List<MapOverlay>,
    private val clickListener: (callback: Callback) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        private const val TYPE_ADD_MAP = 0
        private const val TYPE_MAP = 1
    }

    /**
     * The list holds one extra row. The last position (index list.size) returns TYPE_ADD_MAP, the
     * add-map row; every other position is a map row (TYPE_MAP).
     */
    override fun getItemViewType(position: Int): Int {
        // With three maps, itemCount is 4, so position 3 is TYPE_ADD_MAP and positions 0–2 are
        // TYPE_MAP. An empty list shows only the add row, at position 0.
        return if (position == itemCount - 1) TYPE_ADD_MAP else TYPE_MAP
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == TYPE_ADD_MAP)
            AddMapHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_add_offline_map, viewGroup, false)
            ) else
            OfflineMapHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_offline_map, viewGroup, false)
            )
    }

    override fun getItemCount(): Int {
        // The +1 is the add-map row. Without it, the last map's position would be typed as the add
        // row.
        return list.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only map holders index list, and their positions are always below list.size.
        when (holder) {
            is OfflineMapHolder -> holder.bind(list[position])
            is AddMapHolder -> {
                //nothing to do
            }
        }
    }

    inner class OfflineMapHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(overlay: MapOverlay) {

            // Every overlay bound here must have an OfflineMapType, or the cast throws
            // ClassCastException.
            view
                .findViewById<CardView>(R.id.card)
                .setCardBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        if ((overlay.type as OfflineMapType).path == selectedMapPath)
                            R.color.colorPrimary else R.color.white
                    )
                )

            view.findViewById<TextView>(R.id.text).setText(overlay.type.name)

            view.setOnClickListener {
                clickListener(Callback.MapSelection(overlay))
            }

            // The delete button has its own listener, so tapping it sends MapDelete instead of the
            // row's MapSelection.
            view.findViewById<ImageButton>(R.id.delete).setOnClickListener {
                clickListener(Callback.MapDelete(overlay))
            }
        }
    }

    inner class AddMapHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The listener is set once in init because this row holds no per-position data.
         */
        init {
            view.setOnClickListener {
                clickListener(Callback.AddMap)
            }
        }
    }

    /**
     * Because Callback is sealed, a when over it can cover all three cases without an else branch.
     */
    sealed class Callback {
        data class MapSelection(val mapOverlay: MapOverlay) : Callback()
        data class MapDelete(val mapOverlay: MapOverlay) : Callback()
        object AddMap : Callback()
    }
}
