package com.dallefen.haiker.util.fab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FabBinding
import com.dallefen.haiker.extension.setVisible

/**
 * The map screen's floating menu (fab): the main button opens the four items over a dimming
 * overlay and closes them again; a tap on the overlay closes them too. A chosen item closes the
 * menu and is reported to onItemClick.
 */
class FabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Item { CreateTrack, RecordGpsTrack, CreateWaypoint, Import }

    val binding = FabBinding.inflate(LayoutInflater.from(context), this, true)

    var onItemClick: ((Item) -> Unit)? = null

    var isOpen = false
        private set

    private val items = mapOf(
        Item.Import to binding.fabImport,
        Item.RecordGpsTrack to binding.fabRecordGpsTrack,
        Item.CreateTrack to binding.fabCreateTrack,
        Item.CreateWaypoint to binding.fabCreateWaypoint
    )

    init {
        binding.fabImport.set(R.drawable.ic_import_export, context.getString(R.string.import_))
        binding.fabRecordGpsTrack.set(R.drawable.ic_record, context.getString(R.string.record_gps_track))
        binding.fabCreateTrack.set(R.drawable.ic_track, context.getString(R.string.create_track))
        binding.fabCreateWaypoint.set(R.drawable.ic_waypoint, context.getString(R.string.create_waypoint))

        binding.fabMain.setOnClickListener { if (isOpen) close() else open() }
        binding.overlay.setOnClickListener { close() }
        items.forEach { (item, view) ->
            view.setOnClick {
                close()
                onItemClick?.invoke(item)
            }
        }
    }

    fun open() = show(true)

    fun close() = show(false)

    private fun show(open: Boolean) {
        isOpen = open
        binding.overlay.setVisible(open)
        items.values.forEach { it.setVisible(open) }
        binding.fabMain.animate().rotation(if (open) 45f else 0f).start()
    }
}
