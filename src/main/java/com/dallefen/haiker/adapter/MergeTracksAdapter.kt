/*
 * Backs a drag-and-swipe list of map figures using the gesture-recycler GestureAdapter, which
 * holds the items in data. Each row shows a 1-based position, the figure name, and optional
 * description and meta text. Rows are dragged by their move icon. getTracks reads the current
 * order back out and keeps only Track items.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dallefen.haiker.R
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.ListMapFigure
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureViewHolder

class MergeTracksAdapter : GestureAdapter<ListMapFigure, GestureViewHolder<ListMapFigure>>() {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): GestureViewHolder<ListMapFigure> {
        return MapHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_list_track_details, viewGroup, false)
        )
    }

    inner class MapHolder(private val view: View) :
        GestureViewHolder<ListMapFigure>(view) {

        override fun bind(item: ListMapFigure) {
            // Numbering comes from adapterPosition, so position 0 shows "1". The label is fixed
            // when the row is bound.
            view.findViewById<TextView>(R.id.position).text = (adapterPosition + 1).toString()
            view.findViewById<TextView>(R.id.name).text = item.mapFigure.figureName
            view.findViewById<TextView>(R.id.description).apply {
                text = item.mapFigure.figureDescription
                // Visibility follows the text: an empty description passes false to setVisible.
                setVisible(item.mapFigure.figureDescription.isNotEmpty())
            }
            view.findViewById<TextView>(R.id.meta).apply {
                text = item.meta
                setVisible(item.meta.isNotEmpty())
            }

        }

        /**
         * Dragging starts from the move icon, not from the whole row.
         */
        override fun getDraggableView(): View? {
            return view.findViewById<ImageView>(R.id.move)
        }

        override fun canDrag(): Boolean {
            return true
        }

        override fun canSwipe(): Boolean {
            return true
        }
    }

    fun getTracks(): List<Track> {
        // The order follows data after any drags, and figures that are not Track instances are
        // dropped. For example, [Track A, other figure, Track B] gives [A, B].
        return data.map { it.mapFigure }.filterIsInstance(Track::class.java)
    }
}
