/*
 * Opens file-system picker dialogs for choosing an import file or an export directory, both built
 * on the shared base from getDialog. The chosen path is saved in Preferences as the last import or
 * export directory before it is passed to the caller's callback. When the matching remember
 * setting is on and a saved path exists, that path becomes the dialog's start location the next
 * time it opens.
 */
package com.dallefen.haiker.import_

import android.content.Context
import app.logger.Lg
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.obsez.android.lib.filechooser.ChooserDialog

object FileChooser {

    fun chooseFile(context: Context, callback: (path: String) -> Unit) {
        val preferences = Preferences(context)
        val chooserDialog = getDialog(context)
            .withResources(R.string.choose_extension_file, R.string.ok, R.string.cancel)
            .withFilter(false, false, "gpx", "kml", "kmz", "trck")
            .displayPath(true)
            .withChosenListener { path, _ ->
                preferences.lastImportDir = path
                callback(path)
            }

        // A failure while applying the remembered start path is only logged, so the dialog still
        // opens with the start set by getDialog.
        try {
            if (preferences.rememberLastImportDir && preferences.lastImportDir.isNotEmpty()) {
                chooserDialog.withStartFile(preferences.lastImportDir)
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }

        chooserDialog.build().show()
    }

    fun chooseDir(context: Context, callback: (path: String) -> Unit) {
        val preferences = Preferences(context)
        val chooserDialogBuilder = getDialog(context)
            .withResources(R.string.choose_directory, R.string.ok, R.string.cancel)
            .enableOptions(true)
            .withFilter(true, false)
            .displayPath(true)
            .withChosenListener { path, _ ->
                preferences.lastExportDir = path
                callback(path)
            }

        try {
            if (preferences.rememberLastExportDir && preferences.lastExportDir.isNotEmpty()) {
                chooserDialogBuilder.withStartFile(preferences.lastExportDir)
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }

        chooserDialogBuilder.build().show()
    }

    /**
     * Base dialog with the app's FileChooser style, no start file and the path display on; each
     * picker adds its own title, filter and listener.
     */
    private fun getDialog(context: Context): ChooserDialog {
        return ChooserDialog(
            context,
            R.style.FileChooser
        )
            .withStartFile(null)
            .displayPath(true)
    }
}
