package com.dallefen.haiker.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.ChangeIconDialogBinding
import com.dallefen.haiker.util.WaypointIconUtils

/**
 * change_icon_dialog: the waypoint icons in a grid (IconsAdapter). Basic icons are for everyone;
 * the others, and the name drawn as a label ("text"), need pro and open the pro dialog instead.
 */
object ChangeIconDialog {

    private const val ICONS = "icons"
    private const val BASIC = "icons/basic"

    fun show(context: Context, selectedIcon: String?, isPro: Boolean, callback: (String) -> Unit): AlertDialog {
        val binding = ChangeIconDialogBinding.inflate(LayoutInflater.from(context))
        lateinit var dialog: AlertDialog
        binding.list.adapter = IconsAdapter(context, selectedIcon, isPro, getIcons(context)) {
            dialog.dismiss()
            callback(it)
        }
        dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setNeutralButton(R.string.cancel, null)
            .show()
        return dialog
    }

    /**
     * The asset paths of the icons in the folders under icons/, the basic ones first, then the
     * text label. Files lying in icons/ itself (backgrounds, selected variants) are no choices.
     */
    fun getIcons(context: Context): List<String> =
        listFiles(context, ICONS)
            .filter { it.removePrefix("$ICONS/").contains('/') }
            .sortedWith(compareBy({ !it.startsWith(BASIC) }, { it })) + WaypointIconUtils.TEXT

    /**
     * Every file under the path; a folder is an entry that lists children.
     */
    private fun listFiles(context: Context, path: String): List<String> =
        context.assets.list(path).orEmpty().flatMap { name ->
            val child = "$path/$name"
            if (context.assets.list(child).orEmpty().isEmpty()) listOf(child) else listFiles(context, child)
        }
}
