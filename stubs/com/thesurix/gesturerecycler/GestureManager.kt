// Stand-in for the gesture-recycler library (com.thesurix.gesturerecycler), not served by any
// repository this build can reach. GestureManager attaches an androidx ItemTouchHelper to a
// RecyclerView whose adapter is a GestureAdapter: swipes remove the row's item from the adapter's
// data, drags (long press and/or touching the holder's draggable view) move it, and the adapter
// tells its OnDataChangeListener. Callers: dialog.MergeTracksDialog and view.MergeTracksActivity.
package com.thesurix.gesturerecycler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GestureManager private constructor(
    private val recyclerView: RecyclerView,
    private val swipeEnabled: Boolean,
    private val longPressDragEnabled: Boolean,
    manualDragEnabled: Boolean,
    private val swipeFlags: Int
) {
    private val touchHelper = ItemTouchHelper(TouchCallback())

    init {
        val adapter = checkNotNull(recyclerView.adapter as? GestureAdapter<*, *>) {
            "Set a GestureAdapter on the RecyclerView before building its GestureManager"
        }
        touchHelper.attachToRecyclerView(recyclerView)
        adapter.manualDragStarter = if (manualDragEnabled) touchHelper::startDrag else null
        // Rows bound before now lack (or still have) the draggable view's touch listener.
        if (adapter.itemCount > 0) adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private val adapter: GestureAdapter<*, *>?
        get() = recyclerView.adapter as? GestureAdapter<*, *>

    private inner class TouchCallback : ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val holder = viewHolder as? GestureViewHolder<*> ?: return 0
            val drag = if (holder.canDrag()) dragFlags(recyclerView) else 0
            val swipe = if (swipeEnabled && holder.canSwipe()) swipeFlags else 0
            return makeMovementFlags(drag, swipe)
        }

        private fun dragFlags(recyclerView: RecyclerView): Int =
            when (val layoutManager = recyclerView.layoutManager) {
                is GridLayoutManager ->
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                is LinearLayoutManager ->
                    if (layoutManager.orientation == RecyclerView.HORIZONTAL) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    else ItemTouchHelper.UP or ItemTouchHelper.DOWN
                else ->
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }

        override fun isLongPressDragEnabled() = longPressDragEnabled

        override fun isItemViewSwipeEnabled() = swipeEnabled

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                adapter?.onDragStarted(viewHolder.bindingAdapterPosition)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = adapter?.moveItem(
            viewHolder.bindingAdapterPosition,
            target.bindingAdapterPosition
        ) ?: false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            adapter?.removeItem(viewHolder.bindingAdapterPosition, direction)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Also called after a swipe, when no drag is pending; the adapter then does nothing.
            adapter?.onDragFinished(viewHolder.bindingAdapterPosition)
        }
    }

    /**
     * Collects the gesture options; [build] needs the RecyclerView's GestureAdapter to be set.
     */
    class Builder(private val recyclerView: RecyclerView) {
        private var swipeEnabled = false
        private var longPressDragEnabled = false
        private var manualDragEnabled = false
        private var swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

        fun setSwipeEnabled(enabled: Boolean) = apply { swipeEnabled = enabled }

        fun setLongPressDragEnabled(enabled: Boolean) = apply { longPressDragEnabled = enabled }

        fun setManualDragEnabled(enabled: Boolean) = apply { manualDragEnabled = enabled }

        /** ItemTouchHelper direction flags a row may be swiped in. */
        fun setSwipeFlags(flags: Int) = apply { swipeFlags = flags }

        fun build() = GestureManager(
            recyclerView, swipeEnabled, longPressDragEnabled, manualDragEnabled, swipeFlags
        )
    }
}
