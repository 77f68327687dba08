/*
 * Two alert dialogs for removing duplicates. One shows how many duplicate figures were found and
 * calls back only if the user confirms the delete. The other reports that none were found.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.extension.getStyledString
import com.dallefen.haiker.model.MapFigure

object DeleteDuplicatesDialog {
    /**
     * figures is used only for its count in the message. Cancel does nothing, so confirmCallback
     * runs only from the Delete button.
     */
    fun showDuplicatesFound(context: Context, figures: List<MapFigure>, confirmCallback: () -> Unit) {
        AlertDialog.Builder(context)
            .setIcon(R.drawable.ic_error)
            .setTitle(R.string.attention)
            .setMessage(context.getStyledString(R.string.delete_duplicates_text, figures.size))
            .setPositiveButton(R.string.delete) { _, _ -> confirmCallback.invoke() }
            .setNegativeButton(R.string.cancel, null).show()
    }

    fun showNotFound(context: Context) {
        AlertDialog.Builder(context)
            .setIcon(R.drawable.ic_error)
            .setTitle(R.string.attention)
            .setMessage(R.string.delete_duplicates_not_found_text)
            .setNeutralButton(R.string.ok, null).show()
    }
}
