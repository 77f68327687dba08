/*
 * Asks for a new map name in a text field. When Create is pressed, it passes the entered text to
 * callback. Cancel does nothing.
 */
package com.dallefen.haiker.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.core.extension.getString
import com.dallefen.haiker.R

class MapNameDialog : DialogFragment() {
    /**
     * Set by the caller after newInstance. If it is still null when Create is pressed, the entered
     * text is discarded.
     */
    var callback: ((String) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.create_new_map_dialog, null)
        val text = view.findViewById<EditText>(R.id.input)

        return AlertDialog.Builder(context)
            .setTitle(R.string.enter_map_name)
            .setView(view)
            .setPositiveButton(R.string.create) { _, _ -> callback?.invoke(text.getString()) }
            .setNeutralButton(R.string.cancel, null)
            .create()
    }

    companion object {
        fun newInstance() = MapNameDialog()
    }
}
