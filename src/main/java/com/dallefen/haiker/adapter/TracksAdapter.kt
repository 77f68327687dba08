/*
 * Shows a list of map figures, tracks and waypoints, where each row has a small map preview with
 * the figure drawn on it plus its name, description, metadata, climb and times. originalItems
 * holds the full list and items holds the rows on screen; search and filter always rebuild items
 * from originalItems, while selectedItems keeps the selection across those changes. In checklist
 * mode a tap on a row toggles its selection. Otherwise each row has a visibility toggle, a share
 * button and click and long-click handling. Every user action is sent to actionCallback as an
 * Action value.
 */
package com.dallefen.haiker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.Type
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.extension.gone
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.extension.showHtml
import com.dallefen.haiker.extension.visible
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.util.share.ShareTrack
import com.dallefen.haiker.util.share.ShareWaypoint
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.wrappers.GoogleMapWrapper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback

/**
 * originalItems is a var so that setItems can replace the full list; isCheckList is a plain
 * parameter that only seeds the property of the same name.
 */
class TracksAdapter(
    private val context: Context,
    private val mapType: MapType,
    private val preferences: Preferences,
    isCheckList: Boolean = true,
    private var originalItems: List<ListMapFigure> = emptyList(), // Original items list
    private val actionCallback: (action: TracksAdapter.Action) -> Unit) : RecyclerView.Adapter<TracksAdapter.MapHolder>() {

    /**
     * Events delivered to actionCallback.
     */
    sealed class Action {
        /**
         * Holds the whole current selection, not just the row that changed.
         */
        data class Selection(val list: List<MapFigure>) : Action()
        data class Click(val figure: MapFigure) : Action()
        data class LongClick(val figure: MapFigure) : Action()
        /**
         * Holds the figure after its isVisible flag has already been flipped in place.
         */
        data class Visibility(val updatedFigure: MapFigure) : Action()
    }

    /**
     * Figures come out in the order their rows were selected, because taps append to the list.
     */
    fun getSelectedMapFigures(): List<MapFigure> = selectedItems.map { it.mapFigure }

    /**
     * Every row is redrawn because bind picks which controls to show from this flag.
     */
    var isCheckList: Boolean = isCheckList
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holds originalItems narrowed by the last search or filter. Each call starts again from
     * originalItems, so the two do not stack: filter(Type.Track) followed by search("lake") shows
     * all matching figures, waypoints included.
     */
    var items: List<ListMapFigure> = originalItems // Filtered items list
        private set

    /**
     * Can hold entries that search or filter currently hide.
     */
    val selectedItems: MutableList<ListMapFigure> = mutableListOf()

    /**
     * Runs after the property initializers, so in checklist mode every starting item begins
     * selected.
     */
    init {
        if (this.isCheckList) selectedItems.addAll(items)
    }

    /**
     * Any active search or filter is dropped. When selectAll is false, the old selection is kept
     * as it was.
     */
    fun setItems(items: List<ListMapFigure>, selectAll: Boolean = false) {
        this.originalItems = items
        this.items = items
        if (selectAll) {
            selectedItems.clear()
            selectedItems.addAll(originalItems)
        }
        notifyDataSetChanged()
    }

    /**
     * Passing false clears hidden selections too. Passing true selects only the rows now on
     * screen, so selections hidden by a filter are lost.
     */
    fun selectAll(all: Boolean) {
        selectedItems.clear()
        if (all) selectedItems.addAll(items)
        notifyDataSetChanged()
    }

    fun search(text: String) {
        // Matching ignores case and checks the name or the description. Empty text matches every
        // figure, because contains("") is true.
        items = originalItems.filter { it.mapFigure.figureName.contains(text, true) || it.mapFigure.figureDescription.contains(text, true) }
        notifyDataSetChanged()
    }

    fun filter(type: Type?) {
        items = when (type) {
            Type.Track -> originalItems.filter { it.mapFigure is Track }
            Type.Waypoint -> originalItems.filter { it.mapFigure is WayPoint }
            // A null type restores the full list.
            null -> originalItems
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MapHolder =
        MapHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_list_track, viewGroup, false))

    override fun getItemCount(): Int = items.size

    fun getTotalItemCount(): Int = originalItems.size

    /**
     * The position indexes the narrowed items list, not originalItems.
     */
    override fun onBindViewHolder(holder: MapHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onViewRecycled(holder: MapHolder) {
        // Clears the map so a reused holder does not show the old figure before the new one is
        // drawn.
        holder.recycle()
    }

    /**
     * It is inner so that bind can read isCheckList, selectedItems, context and actionCallback
     * from the adapter.
     */
    inner class MapHolder(private val view: View) : RecyclerView.ViewHolder(view), OnMapReadyCallback {

        private var map: MapView? = view.findViewById<MapView>(R.id.map)

        private var googleMap: GoogleMapWrapper? = null
        private var data: ListMapFigure? = null

        /**
         * The MapView lifecycle is driven here with no saved state. onMapReady arrives later,
         * often after the first bind has already run.
         */
        init {
            map?.onCreate(null)
            map?.onResume()
            map?.getMapAsync(this)
        }

        fun recycle() {
            googleMap?.clear()
        }

        override fun onMapReady(googleMap: GoogleMap) {
            MapsInitializer.initialize(context)

            // Until this is set, bind skips drawing and only fills in the text.
            this.googleMap = GoogleMapWrapper(
                context,
                googleMap,
                mapType,
                preferences
            )
            // Redraw the bound figure once the map has finished loading
            googleMap.setOnMapLoadedCallback {
                data?.let {
                    bind(it)
                }
            }
        }

        fun bind(item: ListMapFigure) {
            data = item
            // Does nothing while the map is not ready; the map-loaded callback then calls bind
            // again to draw the figure.
            googleMap?.addFigures(listOf(item.mapFigure), true)
            view.findViewById<TextView>(R.id.name).text = item.mapFigure.figureName
            view.findViewById<TextView>(R.id.description).showHtml(item.mapFigure.figureDescription)
            view.findViewById<TextView>(R.id.description).setVisible(item.mapFigure.figureDescription.isNotEmpty())
            view.findViewById<TextView>(R.id.meta).text = item.meta
            view.findViewById<TextView>(R.id.meta).setVisible(item.meta.isNotEmpty())
            view.findViewById<LinearLayout>(R.id.ascent_descent).setVisible(item.ascent.isNotEmpty() && item.descent.isNotEmpty())
            view.findViewById<TextView>(R.id.ascent).text = item.ascent
            view.findViewById<TextView>(R.id.descent).text = item.descent
            view.findViewById<TextView>(R.id.start_stop_time).visible(item.startStopTime != null)
            view.findViewById<TextView>(R.id.start_stop_time).text = item.startStopTime
            // Keeps the overlay above the MapView so that it, and not the map, receives taps.
            view.findViewById<FrameLayout>(R.id.click_overlay).bringToFront()

            if (isCheckList) {
                // Init
                view.findViewById<CheckBox>(R.id.checkbox).visible()
                // Holders are reused, so the checkbox is set again from selectedItems on every
                // bind.
                view.findViewById<CheckBox>(R.id.checkbox).isChecked = selectedItems.contains(item)
                view.findViewById<ImageButton>(R.id.figure_visibility).gone()
                // Removes a listener that may remain from a bind done in the other mode.
                view.findViewById<ImageButton>(R.id.figure_visibility).setOnClickListener(null)
                view.findViewById<FrameLayout>(R.id.click_overlay).setOnClickListener {
                    // The tap toggles selection membership and updates the checkbox directly,
                    // without rebinding the row.
                    if (selectedItems.contains(item)) {
                        view.findViewById<CheckBox>(R.id.checkbox).isChecked = false
                        selectedItems.remove(item)
                    } else {
                        view.findViewById<CheckBox>(R.id.checkbox).isChecked = true
                        selectedItems.add(item)
                    }
                    actionCallback(Action.Selection(selectedItems.map { it.mapFigure }))

                }
                view.findViewById<ImageButton>(R.id.share).gone()
                // Removes a long-click listener that may remain from a bind done in the other
                // mode.
                view.findViewById<FrameLayout>(R.id.click_overlay).setOnLongClickListener(null)
            } else {
                // Init
                view.findViewById<CheckBox>(R.id.checkbox).gone()
                view.findViewById<ImageButton>(R.id.figure_visibility).visible()
                if (item.mapFigure.isVisible) {
                    view.findViewById<ImageButton>(R.id.figure_visibility).setImageResource(R.drawable.ic_visibility_on)
                } else {
                    view.findViewById<ImageButton>(R.id.figure_visibility).setImageResource(R.drawable.ic_visibility_off)
                }
                view.findViewById<ImageButton>(R.id.figure_visibility).setOnClickListener {
                    // Changes the shared figure object itself; the icon set above only changes on
                    // a later bind.
                    item.mapFigure.isVisible = !item.mapFigure.isVisible
                    actionCallback(Action.Visibility(item.mapFigure))
                }
                view.findViewById<FrameLayout>(R.id.click_overlay).setOnClickListener {
                    // Hidden figures cannot be opened on the map, so a toast is shown instead of
                    // sending Click.
                    if (item.mapFigure.isVisible) {
                        actionCallback(Action.Click(item.mapFigure))
                    } else {
                        Toast.makeText(context, R.string.figure_is_not_visible_on_map, Toast.LENGTH_LONG).show()
                    }
                }
                view.findViewById<FrameLayout>(R.id.click_overlay).setOnLongClickListener {
                    // Adds the row without making a duplicate, reports the new selection, then
                    // sends LongClick. Returning true consumes the gesture so no click follows.
                    if (!selectedItems.contains(item)) selectedItems.add(item)
                    actionCallback(Action.Selection(selectedItems.map { it.mapFigure }))
                    actionCallback(Action.LongClick(item.mapFigure))
                    return@setOnLongClickListener true
                }
                view.findViewById<ImageButton>(R.id.share).visible()
                view.findViewById<ImageButton>(R.id.share).setOnClickListener {
                    // Figures that are neither a WayPoint nor a Track have nothing to share.
                    if (item.mapFigure is WayPoint) ShareWaypoint.show(context, item.mapFigure)
                    else if (item.mapFigure is Track) ShareTrack.show(context, item.mapFigure)
                }
            }
        }
    }
}
