/*
 * Shows map overlays as cards in a RecyclerView, in list order. Each holder highlights the card
 * whose overlay id equals selectedId, fills in the name and banner, and passes the tapped overlay
 * to clickListener.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.MapOverlay

class MapOverlaysAdapter(
    private val selectedId: Int,
    private val list: List<MapOverlay>,
    private val clickListener: (selection: MapOverlay) -> Unit
) : RecyclerView.Adapter<MapOverlaysAdapter.MapOverlayHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MapOverlayHolder {
        // attachToRoot is false so that RecyclerView adds the row view to the parent itself.
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_map_overlay, viewGroup, false)
        return MapOverlayHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MapOverlayHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class MapOverlayHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(overlay: MapOverlay) {

            // The color is set on every bind, not just for the selected row, so a recycled holder
            // never keeps its old highlight. For example, with selectedId 3, overlay id 3 gets
            // colorPrimary and any other id gets white.
            view
                .findViewById<CardView>(R.id.card)
                .setCardBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        if (overlay.id == selectedId) R.color.colorPrimary else R.color.white
                    )
                )

            view.findViewById<TextView>(R.id.text).setText(overlay.type.name)
            view.findViewById<ImageView>(R.id.image).setImageResource(overlay.banner)
            // The listener is replaced on each bind, so a recycled view reports the overlay it now
            // shows.
            view.setOnClickListener {
                clickListener(overlay)
            }
        }
    }
}
