// Stand-in for the gesture-recycler library (com.thesurix.gesturerecycler). The library is not
// served by any repository this build can reach. This is the adapter half: a RecyclerView adapter
// that owns its list of items, binds them through GestureViewHolder, and moves or removes items
// in that list when GestureManager's ItemTouchHelper reports a drag or a swipe. Callers:
// adapter.MergeTracksAdapter, dialog.MergeTracksDialog and view.MergeTracksActivity.
package com.thesurix.gesturerecycler

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

abstract class GestureAdapter<T, VH : GestureViewHolder<T>> : RecyclerView.Adapter<VH>() {

    /**
     * Told after a swipe has removed an item and after a drag has put an item in a new place.
     */
    interface OnDataChangeListener<T> {
        /** [item] was at [position] and is gone from the data; [direction] is ItemTouchHelper's. */
        fun onItemRemoved(item: T, position: Int, direction: Int)

        /** [item] was dragged from [fromPosition] and dropped at [toPosition]. */
        fun onItemReorder(item: T, fromPosition: Int, toPosition: Int)
    }

    private val items = mutableListOf<T>()
    private var dataChangeListener: OnDataChangeListener<T>? = null

    /** Set by GestureManager when dragging by the view holder's draggable view is enabled. */
    internal var manualDragStarter: ((RecyclerView.ViewHolder) -> Unit)? = null

    /** Position of the item being dragged when the drag started, -1 when no drag runs. */
    private var dragFrom = -1

    /** The items in their current order, drags and swipes included. */
    @get:JvmName("currentData")
    val data: List<T>
        get() = items

    fun getData(): List<T> = items

    /** Replaces all items. */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setDataChangeListener(listener: OnDataChangeListener<T>?) {
        dataChangeListener = listener
    }

    override fun getItemCount() = items.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
        val starter = manualDragStarter
        holder.getDraggableView()?.setOnTouchListener(
            if (starter == null) null
            else { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN && holder.canDrag()) starter(holder)
                false
            }
        )
    }

    internal fun onDragStarted(position: Int) {
        if (position != RecyclerView.NO_POSITION) dragFrom = position
    }

    internal fun moveItem(from: Int, to: Int): Boolean {
        if (from !in items.indices || to !in items.indices) return false
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
        return true
    }

    internal fun onDragFinished(position: Int) {
        val from = dragFrom
        dragFrom = -1
        if (from == -1 || position == RecyclerView.NO_POSITION || from == position) return
        dataChangeListener?.onItemReorder(items[position], from, position)
    }

    internal fun removeItem(position: Int, direction: Int) {
        if (position !in items.indices) return
        val item = items.removeAt(position)
        notifyItemRemoved(position)
        dataChangeListener?.onItemRemoved(item, position, direction)
    }
}
