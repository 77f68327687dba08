package com.dallefen.haiker.tiles

/**
 * A source of map tiles. Not sealed: the map wrappers handle only the kinds they can draw.
 */
abstract class MapType {
    /**
     * The name shown to the user.
     */
    abstract val name: String
}

/**
 * One of Google's own map types.
 *
 * @param id - the GoogleMap.MAP_TYPE_* constant.
 */
data class GoogleMapType(val id: Int, override val name: String) : MapType()

/**
 * Tiles fetched from a URL template with {z}, {x} and {y} placeholders.
 *
 * @param maxZoomLevel - the deepest zoom the source serves; the camera is held at or above it.
 */
data class OnlineMapType(
    override val name: String,
    val url: String,
    val maxZoomLevel: Float = DEFAULT_MAX_ZOOM
) : MapType() {

    companion object {
        const val DEFAULT_MAX_ZOOM = 19f
    }
}

/**
 * A map file stored on the device.
 *
 * @param path - absolute path of the map file; it identifies the map.
 */
data class OfflineMapType(override val name: String, val path: String) : MapType()
