/*
 * Lets the user reorder list entries by dragging, or drop them by swiping, before a merge, then
 * passes the remaining tracks and a "delete merged" checkbox state to callback. The entries travel
 * through the fragment arguments as a serialized list, set by newInstance and read back by
 * getItems when the dialog is built. The adapter holds the working list that the gesture manager
 * edits and the merge button reads. Swiping the list below two entries closes the dialog without
 * calling callback.
 */
package com.dallefen.haiker.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MergeTracksAdapter
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.ListMapFigure
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureManager
import java.util.ArrayList

class MergeTracksDialog : DialogFragment() {

    /**
     * Not stored in the arguments, so it must be set on each instance; when it is null the merge
     * button only dismisses.
     */
    var callback: ((tracks: List<Track>, deleteMerged: Boolean) -> Unit)? = null

    companion object {
        const val TAG = "MergeTracksDialog"
        private const val KEY_ITEMS = "items"

        fun newInstance(list: List<ListMapFigure>) =
            MergeTracksDialog().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList because putSerializable takes a Serializable and
                    // the List interface is not one.
                    putSerializable(KEY_ITEMS, ArrayList(list))
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.merge_tracks_activity, null)
        val tracksAdapter = MergeTracksAdapter()
        tracksAdapter.setData(getItems().toMutableList())
        tracksAdapter.setDataChangeListener(object :
            GestureAdapter.OnDataChangeListener<ListMapFigure> {
            override fun onItemRemoved(item: ListMapFigure, position: Int, direction: Int) {
                // A merge needs at least two entries: with three, one swipe leaves two and the
                // dialog stays; a second swipe leaves one and the dialog closes.
                if (tracksAdapter.getData().size < 2)
                    dismissAllowingStateLoss()
            }

            override fun onItemReorder(item: ListMapFigure, fromPosition: Int, toPosition: Int) {
                tracksAdapter.notifyDataSetChanged()
            }
        })
        view.findViewById<RecyclerView>(R.id.my_tracks).setAdapter(tracksAdapter)
        // Attaches swipe and drag to the same RecyclerView whose adapter was set above; swipes go
        // left or right only.
        GestureManager.Builder(view.findViewById(R.id.my_tracks))
            .setSwipeEnabled(true)
            .setLongPressDragEnabled(true)
            .setManualDragEnabled(true)
            .setSwipeFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            .build();
        // On merge, order follows the adapter's current list, and figures whose mapFigure is not a
        // Track are dropped by filterIsInstance.
        return AlertDialog.Builder(context)
            .setTitle(R.string.sort_tracks_for_merge)
            .setView(view)
            .setPositiveButton(R.string.merge_tracks) { _, _ ->
                callback?.invoke(
                    tracksAdapter.getData().map { it.mapFigure }.filterIsInstance<Track>(),
                    view.findViewById<CheckBox>(R.id.delete_merged).isChecked
                )
                dismissAllowingStateLoss()
            }
            .setNeutralButton(R.string.cancel, null)
            .create()
    }

    /**
     * Expects arguments written by newInstance; the cast to the list type is unchecked.
     */
    private fun getItems(): List<ListMapFigure> =
        arguments?.getSerializable(KEY_ITEMS) as List<ListMapFigure>

}
