/*
 * Asks for a file name prefilled with defaultName, then opens a directory chooser. The callback
 * gets the chosen directory first and the file name second.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.import_.FileChooser
import com.dallefen.haiker.util.InputDialog

object ExportNameDialog {
    fun show(context: Context, defaultName: String, callback: (String, String) -> Unit) {
        InputDialog.show(
            context,
            context.getString(R.string.enter_file_name),
            defaultName, "", context.getString(R.string.export)
        ) { fileName: String ->
            FileChooser.chooseDir(context) { dir: String -> callback.invoke(dir, fileName) }
        }
    }
}
