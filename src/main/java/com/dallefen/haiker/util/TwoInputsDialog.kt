/*
 * Shows a dialog with two text fields, each with its own starting text and hint, and passes both
 * strings to the callback only after they pass validation. The positive button's listener is
 * attached once the dialog is shown. It replaces the builder's default handling, so the dialog
 * stays open on invalid input. The first field is checked before the second, so each click shows
 * at most one error.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.core.extension.getString
import com.dallefen.haiker.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

object TwoInputsDialog {
    fun show(
        context: Context,
        title: String = "",
        inputText: String = "",
        input2Text: String = "",
        hint: String = "",
        hint2: String = "",
        inputRequired: Boolean = true,
        input2Required: Boolean = false,
        positiveButtonText: String? = null,
        callback: ((String, String) -> Unit)
    ) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, because the view is handed to the dialog builder.
        val dialogView = inflater.inflate(R.layout.two_inputs_dialog, null)
        val input = dialogView.findViewById<EditText>(R.id.input)
        input.setText(inputText)
        dialogView.findViewById<TextInputLayout>(R.id.input_layout).hint = hint
        val input2 = dialogView.findViewById<TextInputEditText>(R.id.input2)
        input2.setText(input2Text)
        dialogView.findViewById<TextInputLayout>(R.id.input_layout_2).hint = hint2
        // The positive label falls back to the save string when none is given; its listener is
        // null here and the real handler is set in the show listener.
        val dialog = AlertDialog
            .Builder(context)
            .setView(dialogView)
            .setTitle(title)
            .setPositiveButton(positiveButtonText ?: context.getString(R.string.save), null)
            .setNegativeButton(context.getString(R.string.cancel), null)
            .create()

        // The button is looked up once the dialog is showing. Its own click listener overrides the
        // builder's handling, which would otherwise dismiss the dialog on every click.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                setOnClickListener {
                    val inputString = input.getString()
                    val input2String = input2.getString()
                    // For example, with inputRequired true and an empty first field, that field
                    // gets the error, the dialog stays open and the callback is not called.
                    if (inputRequired && inputString.isEmpty()) {
                        input.error = context.getString(R.string.cant_be_empty)
                    } else if (input2Required && input2String.isEmpty()) {
                        input2.error = context.getString(R.string.cant_be_empty)
                    } else {
                        // The dialog is dismissed before the callback runs.
                        dialog.dismiss()
                        callback.invoke(inputString, input2String)
                    }
                }
            }
        }
        dialog.show()
    }
}
