// Stand-in for TileOverlayOptions of the Google Maps SDK for Android (play-services-maps), which
// draws only through Google Play services, absent here. Collects what GoogleMap.addTileOverlay
// makes a TileOverlay from.
package com.google.android.gms.maps.model

class TileOverlayOptions {
    internal var tileProvider: TileProvider? = null
    internal var zIndex = 0f

    fun tileProvider(tileProvider: TileProvider): TileOverlayOptions = apply { this.tileProvider = tileProvider }

    fun zIndex(zIndex: Float): TileOverlayOptions = apply { this.zIndex = zIndex }
}
