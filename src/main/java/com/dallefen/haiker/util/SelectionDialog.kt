/*
 * Shows a list dialog of SelectionValue labels, with an optional icon. When the user taps an
 * entry, the matching value is handed to the callback.
 */
package com.dallefen.haiker.util

import android.app.AlertDialog
import android.content.Context

object SelectionDialog {

    fun <T> show(
        context: Context,
        title: String,
        icon: Int? = null,
        values: List<SelectionValue<T>>,
        callback: (T) -> Unit)
    {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        if(icon != null) {
            builder.setIcon(icon)
        }
        // The labels array keeps the order of values, so the tapped index which maps straight back
        // to values[which].
        builder.setItems(values.map { v -> v.text }.toTypedArray()) { dialog, which ->
            callback.invoke(values[which].value)
        }
        builder.create().show()
    }
}
