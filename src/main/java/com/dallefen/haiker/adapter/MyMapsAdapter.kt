/*
 * Shows saved maps as a list, marks the active one as selected and turns each user tap into an
 * Action value passed to the single callback. The adapter performs no action itself; the owner of
 * callback decides what to do. Assigning items diffs the new list against the old one, so only
 * changed rows are notified. Every listener captures the MyMap bound to its row.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.extension.context
import com.dallefen.haiker.model.MyMap
import com.github.zawadz88.materialpopupmenu.popupMenu

/**
 * currentActiveMapId is a private val with no setter, so the highlighted map cannot change for
 * this adapter's lifetime.
 */
class MyMapsAdapter(
    private val currentActiveMapId: Int,
    val callback: (Action) -> Unit
) :
    RecyclerView.Adapter<MyMapsAdapter.MyMapVH>() {

    var items: List<MyMap> = listOf()
        set(value) {
            // The diff is computed first because it needs the previous list, and field is replaced
            // before dispatching because the notified rows re-bind by reading items.
            DiffUtil.calculateDiff(Diff(field, value)).let { res ->
                field = value
                res.dispatchUpdatesTo(this)
            }
        }

    /**
     * Each variant carries the MyMap of the row that produced it.
     */
    sealed class Action {
        data class OpenMap(val map: MyMap) : Action()
        data class DeleteMap(val map: MyMap) : Action()
        data class DeleteDuplicates(val map: MyMap) : Action()
        data class ChangeName(val map: MyMap) : Action()
        data class Export(val map: MyMap) : Action()
        data class Expand(val map: MyMap) : Action()
    }

    inner class MyMapVH(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(myMap: MyMap) {
            view.apply {

                // Only the row whose id equals currentActiveMapId gets the selected state, which
                // the row layout can style.
                isSelected = myMap.id == currentActiveMapId
                findViewById<TextView>(R.id.name).text = myMap.name

                setOnClickListener { callback(Action.OpenMap(myMap)) }
                findViewById<ImageButton>(R.id.list).setOnClickListener { callback(Action.Expand(myMap)) }

                findViewById<ImageButton>(R.id.more).setOnClickListener {
                    popupMenu {
                        section {
                            item {
                                labelRes = R.string.rename
                                icon = R.drawable.ic_edit
                                // The explicit label is needed because a bare callback inside the
                                // item builder names the menu item's own property, not the
                                // adapter's.
                                callback = { this@MyMapsAdapter.callback(Action.ChangeName(myMap)) }
                            }
                            item {
                                labelRes = R.string.delete
                                icon = R.drawable.ic_delete
                                callback = { this@MyMapsAdapter.callback(Action.DeleteMap(myMap)) }
                            }

                            item {
                                labelRes = R.string.delete_duplicates
                                icon = R.drawable.ic_delete_duplicates
                                callback = { this@MyMapsAdapter.callback(Action.DeleteDuplicates(myMap)) }
                            }

                            item {
                                labelRes = R.string.export_to_file
                                icon = R.drawable.ic_import_export
                                callback = { this@MyMapsAdapter.callback(Action.Export(myMap)) }
                            }
                        }
                    }.show(this@MyMapVH.context, findViewById<ImageButton>(R.id.more))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyMapVH(
            LayoutInflater.from(parent.context).inflate(R.layout.my_map_item, parent, false)
        )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MyMapVH, position: Int) =
        holder.bind(items[position])

    class Diff(
        private val oldList: List<MyMap>,
        private val newList: List<MyMap>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size
        // Matching on id lets a map that changed position be reported as a move.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            (oldList[oldItemPosition].id == newList[newItemPosition].id)

        // Rows are re-bound only when MyMap's equals reports a difference.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            (oldList[oldItemPosition] == newList[newItemPosition])
    }
}
