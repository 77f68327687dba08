/*
 * Lets the user pick a target map from a spinner and choose whether to delete after copying, then
 * passes both to a callback. The caller creates it with newInstance, which stores the maps in the
 * fragment arguments, and sets the callback with setCallback. The spinner and checkbox are read
 * only when Copy is pressed.
 */
package com.dallefen.haiker.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MyMap
import android.widget.CheckBox
import android.widget.Spinner

class CopyFigureDialog : DialogFragment() {
    private var callback: ((MyMap, Boolean) -> Unit)? = null

    fun setCallback(callback: (MyMap, Boolean) -> Unit) {
        this.callback = callback
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_figure, null)
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<Spinner>(R.id.spinner).adapter = adapter
        return AlertDialog.Builder(context)
            .setTitle(R.string.common_copy)
            .setView(view)
            .setPositiveButton(R.string.common_copy) { _, _ ->
                callback?.invoke(
                    view.findViewById<Spinner>(R.id.spinner).selectedItem as MyMap,
                    view.findViewById<CheckBox>(R.id.delete_after).isChecked
                )
            }
            .setNeutralButton(R.string.cancel, null)
            .create()
    }

    /**
     * Read from the arguments written by newInstance each time it is accessed, so it shows the
     * same maps when the system recreates the fragment.
     */
    private val items get() = this.arguments?.getSerializable(MAPS) as List<MyMap>

    companion object {
        private const val MAPS = "maps"
        fun newInstance(myMaps: List<MyMap>) = CopyFigureDialog().apply {
            arguments = Bundle().apply {
                // Copied into an ArrayList because putSerializable needs a Serializable, and the
                // List interface is not one.
                putSerializable(MAPS, ArrayList(myMaps))
            }
        }
    }
}
