/*
 * Shows track points in a list and keeps the selection in selectedPoints, which the adapter and
 * its row holders share and report through the callback as Action values. A tap selects in one of
 * two ways: in multi-select it adds or removes the row, and otherwise it keeps at most one row
 * selected. A long press turns on multi-select and, for pro users, selects the range between the
 * lowest selected index and the pressed row. Setting points clears the selection and diffs the
 * rows by mapPoint.
 */
package com.dallefen.haiker.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.extension.gone
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.extension.visible
import com.dallefen.haiker.vm.ListTrackPoint
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/**
 * isPro controls whether a long press can select a range. Every Action the adapter emits goes to
 * callback.
 */
class TrackPointsAdapter(
    private val isPro: Boolean,
    private val callback: (Action) -> Unit,
) : RecyclerView.Adapter<TrackPointsAdapter.PointVH>(),
    RecyclerViewFastScroller.OnPopupTextUpdate {

    sealed class Action {
        /**
         * points is the adapter's own mutable selectedPoints list, not a snapshot, so later
         * selection changes show through it. isAllSelected is true when its size equals the number
         * of points.
         */
        data class SelectedPoints(
            val points: List<ListTrackPoint>,
            val isAllSelected: Boolean
            ) : Action()
        data class Delete(val point: ListTrackPoint) : Action()
        data class Copy(val point: ListTrackPoint) : Action()
        /**
         * Every long press sends MultiSelect(true) before any range handling.
         */
        data class MultiSelect(val init: Boolean) : Action()
        object NotPro: Action()
    }

    /**
     * Reading field before the assignment gives the diff the old list. Dispatching after the
     * assignment means getItemCount already returns the new size.
     */
    var points: List<ListTrackPoint> = mutableListOf()
        set(value) {
            selectedPoints.clear()
            val diff = DiffUtil.calculateDiff(Diff(field, value))
            field = value
            diff.dispatchUpdatesTo(this)
        }

    /**
     * Items are found and removed with ListTrackPoint equality through contains and remove.
     */
    var selectedPoints: MutableList<ListTrackPoint> = mutableListOf()

    /**
     * Turning multi-select off clears the selection and reports it empty. Turning it on keeps the
     * selection as it is. Either way every row is redrawn to show or hide its delete and copy
     * buttons.
     */
    var multiSelect = false
        set(value) {
            field = value
            if(!value) {
                selectedPoints.clear()
                callback.invoke(Action.SelectedPoints(selectedPoints, selectedPoints.size == points.size))
            }
            notifyDataSetChanged()
        }

    /**
     * With all false the selection ends up empty. With all true it holds every point, so five
     * points give a SelectedPoints of five with isAllSelected true.
     */
    fun selectAll(all: Boolean) {
        selectedPoints.clear()
        if(all) selectedPoints.addAll(points)
        callback.invoke(Action.SelectedPoints(selectedPoints, selectedPoints.size == points.size))
        notifyDataSetChanged()
    }

    inner class PointVH(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(point: ListTrackPoint) {
            // The label is one-based, so the row at position 0 shows 1.
            view.findViewById<TextView>(R.id.position).text = "${bindingAdapterPosition + 1}"

            view.findViewById<TextView>(R.id.coordinates).text = point.coordinates
            view.findViewById<TextView>(R.id.elevation_value).text = point.elevation

            view.findViewById<TextView>(R.id.timestamp).text = point.timestamp ?: ""
            view.findViewById<TextView>(R.id.timestamp).setVisible(point.timestamp != null)

            // The highlight is set again on every bind so a recycled view does not keep an older
            // row's state.
            view.isSelected = selectedPoints.contains(point)

            view.setOnClickListener { handleClick(point) }
            view.setOnLongClickListener { handleLongClick(bindingAdapterPosition, point); true }

            if (multiSelect) {
                view.findViewById<ImageButton>(R.id.delete).gone()
                view.findViewById<ImageButton>(R.id.copy).gone()
                view.findViewById<ImageButton>(R.id.delete).setOnClickListener(null)
                view.findViewById<ImageButton>(R.id.copy).setOnClickListener(null)
            } else {
                view.findViewById<ImageButton>(R.id.delete).visible()
                view.findViewById<ImageButton>(R.id.copy).visible()
                view.findViewById<ImageButton>(R.id.delete).setOnClickListener { callback.invoke(Action.Delete(point)) }
                view.findViewById<ImageButton>(R.id.copy).setOnClickListener { callback.invoke(Action.Copy(point)) }
            }
        }

        /**
         * With multi-select off, tapping the selected row clears the selection, and tapping any
         * other row makes it the only one selected. The full redraw below removes the highlight
         * from rows this holder does not own.
         */
        private fun handleClick(point: ListTrackPoint) {
            if(multiSelect) {
                if (selectedPoints.contains(point)) {
                    view.isSelected = false
                    selectedPoints.remove(point)
                } else {
                    selectedPoints.add(point)
                    view.isSelected = true
                }
            }else {
                if(selectedPoints.contains(point)) {
                    selectedPoints.clear()
                    view.isSelected = false
                }else {
                    selectedPoints.clear()
                    selectedPoints.add(point)
                    view.isSelected = true
                }
            }
            notifyDataSetChanged()
            callback.invoke(Action.SelectedPoints(selectedPoints, selectedPoints.size == points.size))
        }

        private fun handleLongClick(position: Int, point: ListTrackPoint) {
            callback.invoke(Action.MultiSelect(true))
            // When nothing is selected, the pressed point becomes the anchor and no range is
            // built.
            if(selectedPoints.isEmpty()) return handleClick(point) // initialise multi select
            if(!isPro) return callback.invoke(Action.NotPro)
            // After sorting, the first element is the selected point with the lowest index, which
            // is used as the anchor.
            if(selectedPoints.size > 1) selectedPoints.sortBy { it.index }
            Log.e("Sorted", selectedPoints.toString())
            // The anchor's index is used as a position in points. For example, anchor 2 and a
            // press at 5 take subList(2, 6), which is positions 2 to 5. Anchor 4 and a press at 1
            // take subList(1, 5).
            val initialIndex = selectedPoints.first().index
            selectedPoints.clear()
            when {
                initialIndex < position -> {
                    selectedPoints.addAll(points.subList(initialIndex, position + 1))
                }
                initialIndex > position -> {
                    selectedPoints.addAll(points.subList(position, initialIndex + 1))
                }
                // A long press on the anchor itself leaves the anchor alone selected.
                else -> selectedPoints.add(point)
            }
            callback.invoke(Action.SelectedPoints(selectedPoints, selectedPoints.size == points.size))
            notifyDataSetChanged()
        }
    }

    /**
     * Rows count as the same item when their mapPoint values are equal.
     */
    class Diff(
        private val oldList: List<ListTrackPoint>,
        private val newList: List<ListTrackPoint>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].mapPoint == newList[newItemPosition].mapPoint
        }

        /**
         * Returning false marks every matched row as changed, so each one is rebound and its
         * position label is refreshed.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return false
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointVH {
        return PointVH(LayoutInflater.from(parent.context).inflate(R.layout.track_points_item, parent, false))
    }

    override fun onBindViewHolder(holder: PointVH, position: Int) {
        holder.bind(points[position])
    }

    override fun getItemCount(): Int = points.size

    /**
     * The fast-scroller popup shows the same one-based number as the row label.
     */
    override fun onChange(position: Int): CharSequence = "${position + 1}"
}
