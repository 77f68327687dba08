/*
 * Shows a dialog with one text field and calls `callback` with its text only when that text is
 * non-empty; otherwise the dialog stays open and shows an error.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.core.extension.getString
import com.dallefen.haiker.R
import com.google.android.material.textfield.TextInputLayout

object InputDialog {
    fun show(
        context: Context,
        title: String = "",
        inputText: String = "",
        hint: String = "",
        positiveButtonText: String? = null,
        callback: (text: String) -> Unit
    ) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.input_dialog, null)
        val input = dialogView.findViewById<EditText>(R.id.input)
        input.setText(inputText)
        dialogView.findViewById<TextInputLayout>(R.id.input_layout).hint = hint

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle(title)
            .setPositiveButton(positiveButtonText ?: context.getString(R.string.save), null)
            .setNegativeButton(context.getString(R.string.cancel), null)
            .create()
        // `getButton` returns the button only after the dialog is shown, so the click handler is
        // attached inside this listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener {
                    val str = input.getString()
                    if (str.isEmpty()) {
                        input.error = context.getString(R.string.cant_be_empty)
                    } else {
                        // Dismissing before `callback` means the callback runs after the dialog is
                        // already closing.
                        dialog.dismiss()
                        callback(str)
                    }
                }
        }
        dialog.show()

    }
}
