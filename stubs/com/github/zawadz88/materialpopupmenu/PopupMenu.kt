// Stand-in for the material-popup-menu library (com.github.zawadz88.materialpopupmenu). The library
// is not served by any repository this build can reach. This keeps the DSL adapter.MyMapsAdapter
// uses, popupMenu { section { item { labelRes; icon; callback } } }.show(context, anchor), and shows
// it as a platform android.widget.PopupMenu: one menu group per section (with dividers between
// groups where the platform offers them), each item with its label and icon, and the item's
// callback run when the item is clicked.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

@DslMarker
annotation class PopupMenuDsl

/**
 * Builds a popup menu from sections of items; show it with [PopupMenuSpec.show].
 */
fun popupMenu(init: PopupMenuBuilder.() -> Unit): PopupMenuSpec =
    PopupMenuBuilder().apply(init).build()

@PopupMenuDsl
class PopupMenuBuilder internal constructor() {
    private val sections = mutableListOf<SectionBuilder>()

    fun section(init: SectionBuilder.() -> Unit) {
        sections += SectionBuilder().apply(init)
    }

    internal fun build() = PopupMenuSpec(sections.map { section -> section.items() })
}

@PopupMenuDsl
class SectionBuilder internal constructor() {
    private val items = mutableListOf<ItemBuilder>()

    fun item(init: ItemBuilder.() -> Unit) {
        items += ItemBuilder().apply(init)
    }

    internal fun items(): List<ItemBuilder> = items.toList()
}

@PopupMenuDsl
class ItemBuilder internal constructor() {
    /** The item's label; 0 leaves the item without a label. */
    @StringRes
    var labelRes: Int = 0

    /** The item's icon; 0 means none. */
    @DrawableRes
    var icon: Int = 0

    /** Runs when the user clicks the item; the menu closes first. */
    var callback: () -> Unit = {}
}

/**
 * A built menu. Each [show] makes a new platform popup anchored to the given view.
 */
class PopupMenuSpec internal constructor(private val sections: List<List<ItemBuilder>>) {

    fun show(context: Context, anchor: View) {
        val popup = PopupMenu(context, anchor)
        val callbacks = HashMap<Int, () -> Unit>()
        var itemId = 1
        var order = 0
        sections.forEachIndexed { sectionIndex, items ->
            for (item in items) {
                val id = itemId++
                val menuItem =
                    if (item.labelRes != 0) popup.menu.add(sectionIndex, id, order++, item.labelRes)
                    else popup.menu.add(sectionIndex, id, order++, "")
                if (item.icon != 0) menuItem.setIcon(item.icon)
                callbacks[id] = item.callback
            }
        }
        // The platform popup hides icons unless forced (API 29+), and draws group dividers only
        // from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) popup.menu.setGroupDividerEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) popup.setForceShowIcon(true)
        popup.setOnMenuItemClickListener { menuItem ->
            val callback = callbacks[menuItem.itemId] ?: return@setOnMenuItemClickListener false
            popup.dismiss()
            callback()
            true
        }
        popup.show()
    }
}
