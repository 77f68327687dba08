// Stand-in for TileProvider and Tile of the Google Maps SDK for Android (play-services-maps), which
// draws only through Google Play services, absent here. A provider answers the image of tile (x, y)
// at a zoom level: an encoded image (PNG, JPEG...) in data, NO_TILE for "no tile here", or null
// for "not available now".
package com.google.android.gms.maps.model

class Tile(val width: Int, val height: Int, val data: ByteArray?)

interface TileProvider {

    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        val NO_TILE = Tile(-1, -1, null)
    }
}
