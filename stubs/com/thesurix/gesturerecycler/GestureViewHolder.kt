// Stand-in for the gesture-recycler library (com.thesurix.gesturerecycler), not served by any
// repository this build can reach: the view holder GestureAdapter binds and GestureManager asks
// whether a row may be dragged or swiped, and from which view a manual drag starts.
package com.thesurix.gesturerecycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class GestureViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    /** Shows [item] in this row. */
    abstract fun bind(item: T)

    /** The view that starts a drag when touched (with manual drag enabled); null for none. */
    abstract fun getDraggableView(): View?

    abstract fun canDrag(): Boolean

    abstract fun canSwipe(): Boolean
}
