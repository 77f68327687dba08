/*
 * Shows the export formats as a selection list and passes the chosen FileType to the callback.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.util.SelectionDialog
import com.dallefen.haiker.util.SelectionValue

object ExportTypeDialog {
    fun show(context: Context, callback: (FileType) -> Unit) {
        // The list order sets the order shown. The labels are string literals, not resources, so
        // they are not translated, while the enum value is what the callback receives.
        val values: List<SelectionValue<FileType>> = listOf(
            SelectionValue(FileType.GPX, "GPX"),
            SelectionValue(FileType.KML, "KML"),
            SelectionValue(FileType.KMZ, "KMZ"),
            SelectionValue(FileType.CSV, "CSV"),
            SelectionValue(FileType.TRCK, "TRCK (Tracklia format)")
        )

        SelectionDialog.show(
            context,
            context.getString(R.string.select_export_type),
            values = values,
            callback = callback
        )
    }
}
