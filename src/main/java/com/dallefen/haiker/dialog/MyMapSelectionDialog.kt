/*
 * Lets the user pick a saved map from a spinner or ask for a new one, and reports the choice
 * through a single callback as one of two Action cases. The maps travel through the fragment
 * arguments as a serialized list and are read back when the dialog view is built. The "create new"
 * button reports CreateNew, while the load button reports the spinner's current selection. The
 * callback is held only in memory, set through setCallback.
 */
package com.dallefen.haiker.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.logger.Lg
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MyMap
import java.util.ArrayList

class MyMapSelectionDialog : DialogFragment() {
    /**
     * Sealed, so a `when` over Action covers both cases without an else branch.
     */
    sealed class Action {
        object CreateNew : Action()
        data class MapSelected(val map: MyMap) : Action()
    }

    private var callback: ((action: Action) -> Unit)? = null

    companion object {
        private const val MAPS = "maps"

        fun newInstance(myMaps: List<MyMap>) =
            MyMapSelectionDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(MAPS, ArrayList(myMaps))
                }
            }
    }

    fun setCallback(callback: ((action: Action) -> Unit)) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_mymap_selection, null)
        // ArrayAdapter labels each map with its toString() result.
        val myMapArrayAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, getItems())
        myMapArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<Spinner>(R.id.spinner).adapter = myMapArrayAdapter
        view.findViewById<Button>(R.id.createNewMap).setOnClickListener {
            callback?.invoke(Action.CreateNew)
            // This button lives in the custom view, not among the dialog's buttons, so the dialog
            // does not close by itself and must be dismissed here.
            dismissAllowingStateLoss()
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.load)
            .setView(view)
            .setPositiveButton(R.string.load) { _, _ ->
                try {
                    // With an empty map list selectedItem is null, the cast throws, and the catch
                    // below logs it and shows a toast instead of invoking callback.
                    val selectedItem =
                        view.findViewById<Spinner>(R.id.spinner).selectedItem as MyMap
                    callback?.invoke(Action.MapSelected(selectedItem))
                } catch (ex: Exception) {
                    Lg.exception(ex)
                    Toast.makeText(
                        requireContext(),
                        R.string.unknown_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            .setNeutralButton(R.string.cancel, null)
            .create()
    }

    private fun getItems(): List<MyMap> =
        arguments?.getSerializable(MAPS) as List<MyMap>

}
