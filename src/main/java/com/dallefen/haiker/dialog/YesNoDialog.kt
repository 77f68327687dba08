/*
 * Asks a yes/no question with a warning icon and reports the answer as true or false.
 */
package com.dallefen.haiker.dialog

import android.app.AlertDialog
import android.content.Context
import com.dallefen.haiker.R

object YesNoDialog {

    /**
     * The callback runs only on a button tap; closing the dialog another way calls it with neither
     * value.
     */
    fun show(context: Context, title: String, message: String, callback: (Boolean) -> Unit) {
        AlertDialog
            .Builder(context)
            .setIcon(R.drawable.ic_warning)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ ->
                callback(true)
            }
            .setNegativeButton(R.string.no) { _, _ ->
                callback(false)
            }
            .show()
    }
}
