/*
 * Shows an alert dialog that lists each map cache, lets the user delete rows one by one, and
 * offers buttons to close or clear everything. The adapter gets a mutable copy of the list and
 * reports how many rows remain after each deletion. When that count reaches zero, the list is
 * hidden and the empty text is shown. Clear all runs clearAllCallback, and since the dialog then
 * dismisses, closeCallback runs as well.
 */
package com.dallefen.haiker.util.mapcache

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.extension.gone
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.extension.visible

object MapCacheDetailsDialog {
    
    fun show(context: Context, values: List<MapCacheDetails>, closeCallback: () -> Unit, clearAllCallback: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.map_cache_dialog, null)
        (view.findViewById<RecyclerView>(R.id.list)).adapter = MapsCacheAdapter(values.toMutableList(), onDeletedCallback = {
            if (it == 0) {
                view.findViewById<TextView>(R.id.empty_text).visible()
                view.findViewById<RecyclerView>(R.id.list).gone()
            }
        })
        // Visibility at the start follows the incoming list, so an empty list opens straight on
        // the empty text.
        view.findViewById<TextView>(R.id.empty_text).setVisible(values.isEmpty())
        view.findViewById<RecyclerView>(R.id.list).setVisible(values.isNotEmpty())
        AlertDialog.Builder(context)
            .setTitle(R.string.online_map_cache)
            .setView(view)
            .setNeutralButton(R.string.close, null)
            .setPositiveButton(R.string.clear_all) { _, _ -> clearAllCallback() }
            .setOnDismissListener { closeCallback() }
            .show()
    }
}
