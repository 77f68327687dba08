/*
 * Shows waypoint icons in a RecyclerView and reports the tapped icon path through the callback.
 * Each row shows either a generated text icon for the WaypointIconUtils.TEXT entry or a bitmap
 * loaded from assets. The path equal to selectedIcon gets a primary-colour background. Without pro
 * access, only paths starting with icons/basic are usable; the others show a disabled overlay, and
 * tapping them opens the pro-features dialog instead.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.util.WaypointIconUtils
import android.widget.ImageView

class IconsAdapter(
    private val context: Context,
    private val selectedIcon: String?,
    private val isPro: Boolean,
    private val list: List<String>,
    private val callback: (String) -> Unit
) : RecyclerView.Adapter<IconsAdapter.IconVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconVH {
        return IconVH(LayoutInflater.from(parent.context).inflate(R.layout.waypoint_icon_item, parent, false))
    }

    override fun onBindViewHolder(holder: IconVH, position: Int) = holder.bind(list[position])

    override fun getItemCount() = list.size

    inner class IconVH(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(iconPath: String) {
            val bitmap: Bitmap? = if (iconPath == WaypointIconUtils.TEXT) WaypointIconUtils.createTextIcon(context, context.getString(R.string.name))
            else WaypointIconUtils.getBitmapFromAssets(context, iconPath)
            // Example: with isPro false, "icons/basic/pin.png" is selectable, but
            // "icons/extra/pin.png" is locked.
            val isVisible = isPro || iconPath.startsWith("icons/basic")
            view.setOnClickListener {
                if (isVisible) callback.invoke(iconPath)
                else ProFeaturesDialog.show(context, linkToPurchase = false) {}
            }
            // Both colours are set on every bind because holders are reused, so a recycled row
            // must lose any highlight from its previous icon.
            val background = if (iconPath == selectedIcon) R.color.colorPrimary else android.R.color.transparent
            view.findViewById<ImageView>(R.id.image).setImageBitmap(bitmap)
            view.findViewById<ImageView>(R.id.image).setBackgroundColor(ContextCompat.getColor(view.context, background))
            view.findViewById<View>(R.id.disabled_overlay).setVisible(!isVisible)
        }
    }
}
