// Stand-in for CameraUpdate and CameraUpdateFactory of the Google Maps SDK for Android
// (play-services-maps), which draws only through Google Play services, absent here. An update
// turns the current camera, given the map view's size in pixels and its density, into the next.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min

class CameraUpdate internal constructor(
    internal val resolve: (current: CameraPosition, width: Int, height: Int, density: Float) -> CameraPosition
)

object CameraUpdateFactory {

    fun newLatLng(latLng: LatLng) = CameraUpdate { current, _, _, _ -> current.copy(target = latLng) }

    fun newLatLngZoom(latLng: LatLng, zoom: Float) =
        CameraUpdate { current, _, _, _ -> current.copy(target = latLng, zoom = zoom) }

    fun zoomTo(zoom: Float) = CameraUpdate { current, _, _, _ -> current.copy(zoom = zoom) }

    fun newCameraPosition(camera: CameraPosition) = CameraUpdate { _, _, _, _ -> camera }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the view less
     * [padding] pixels on each side, with bearing and tilt reset. The view must be laid out.
     */
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { _, width, height, density ->
        check(width > 0 && height > 0) { "the map view has no size yet (${width}x$height): lay it out first" }
        val west = WebMercator.x(bounds.southwest.longitude)
        var east = WebMercator.x(bounds.northeast.longitude)
        if (east < west) east += 1.0
        val north = WebMercator.y(bounds.northeast.latitude)
        val south = WebMercator.y(bounds.southwest.latitude)
        val tileSize = WebMercator.TILE_SIZE * density
        val zoomX = fitZoom(max(width - 2 * padding, 1), (east - west) * tileSize)
        val zoomY = fitZoom(max(height - 2 * padding, 1), (south - north) * tileSize)
        val zoom = min(zoomX, zoomY).coerceAtMost(GoogleMap.MAX_ZOOM.toDouble())
        CameraPosition(WebMercator.latLng((west + east) / 2, (north + south) / 2), zoom.toFloat(), 0f, 0f)
    }

    /** The zoom at which a span of [spanAtZoom0] pixels at zoom 0 grows to [pixels]. */
    private fun fitZoom(pixels: Int, spanAtZoom0: Double) =
        if (spanAtZoom0 > 0) log2(pixels / spanAtZoom0) else Double.POSITIVE_INFINITY
}
