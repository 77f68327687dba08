package com.dallefen.haiker.wrappers.mapsforge

import com.dallefen.haiker.model.MapPoint
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerSymbol

/**
 * A point of the track being created or split on the VTM map: one marker in the wrapper's layer of
 * track dots, found again by its id (the item's uid).
 */
class MfTrackDot(val id: String, val item: MarkerItem, private val layer: ItemizedLayer) {

    fun setPoint(mapPoint: MapPoint) {
        item.geoPoint = mapPoint.offlineGeoPoint
        redraw()
    }

    fun setSymbol(symbol: MarkerSymbol) {
        item.marker = symbol
        redraw()
    }

    fun remove() {
        layer.removeItem(item)
        redraw()
    }

    private fun redraw() {
        layer.populate()
        layer.map().render()
    }
}
