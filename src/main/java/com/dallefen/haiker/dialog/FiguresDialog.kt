/*
 * Lets the user choose which map figures to load. newInstance stores the figures in the fragment
 * arguments. onCreateDialog wraps each figure in a ListMapFigure and shows them through a
 * TracksAdapter in a RecyclerView, with an "all" checkbox for bulk selection. Pressing Load
 * unwraps the selected rows back to MapFigure objects and passes them to the callback set by
 * setCallback.
 */
package com.dallefen.haiker.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.TracksAdapter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.vm.ListMapFigure
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

class FiguresDialog : DialogFragment() {
    private var callback: ((List<MapFigure>) -> Unit)? = null

    fun setCallback(callback: (List<MapFigure>) -> Unit) {
        this.callback = callback
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val prefs = Preferences(context)
        val view = LayoutInflater.from(this.context).inflate(R.layout.list, null)
        // The adapter uses the current map overlay type and preferences. Its trailing callback is
        // empty, so it does nothing in this dialog.
        val adapter = TracksAdapter(
            requireContext(), prefs.onlineMapOverlay.type, prefs,
            false, items.map { ListMapFigure(it) }) {}

        view.findViewById<RecyclerView>(R.id.my_tracks).adapter = adapter
        // Passes the checkbox's checked state after the click to selectAll, so one box toggles
        // every row.
        view.findViewById<CheckBox>(R.id.all).setOnClickListener {
            adapter.selectAll(view.findViewById<CheckBox>(R.id.all).isChecked)
        }

        return AlertDialog.Builder(this.context)
            .setTitle(R.string.select_which_to_load)
            .setView(view)
            .setPositiveButton(R.string.load) { _, _ ->
                callback?.invoke(adapter.selectedItems.map { it.mapFigure })
            }
            .setNeutralButton(R.string.cancel, null)
            .create()
    }

    /**
     * Present only when the dialog is built with newInstance. It is read from the arguments on
     * every access.
     */
    private val items get() = this.arguments?.getSerializable(KEY_ITEMS) as List<MapFigure>

    companion object {
        const val TAG = "FiguresDialog"
        private const val KEY_ITEMS = "items"
        fun newInstance(list: List<MapFigure>) = FiguresDialog().apply {
            arguments = Bundle().apply {
                // Wrapped in an ArrayList because putSerializable needs a Serializable.
                putSerializable(KEY_ITEMS, ArrayList(list))
            }
        }
    }
}
