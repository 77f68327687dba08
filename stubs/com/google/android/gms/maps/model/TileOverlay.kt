// Stand-in for TileOverlay of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. An overlay kept in its GoogleMap's list with its
// provider, so a run or test can read back which tile sources the map has. MapView does not fetch
// or draw tiles: a provider may go to the network, which a stand-in drawing on the main thread
// must not do.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class TileOverlay internal constructor(private val map: GoogleMap, options: TileOverlayOptions) {

    val tileProvider: TileProvider = requireNotNull(options.tileProvider) { "TileOverlayOptions has no tile provider" }

    var zIndex: Float = options.zIndex

    /** 0 is opaque, 1 fully transparent. */
    var transparency: Float = 0f
        set(value) {
            require(value in 0f..1f) { "transparency $value is not in 0..1" }
            field = value
        }

    var isVisible: Boolean = true

    /** Drops fetched tiles so they are asked for again: here, just redraws the map. */
    fun clearTileCache() = map.redraw()

    fun remove() = map.removeTileOverlay(this)
}
