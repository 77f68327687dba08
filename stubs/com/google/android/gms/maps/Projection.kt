// Stand-in for Projection of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. Web-Mercator math: at zoom z the world is
// 256 dp * 2^z wide, the camera target sits at the view's centre and the bearing turns the map
// (tilt is not drawn). WebMercator below is the stand-in's own helper.
package com.google.android.gms.maps

import android.graphics.Point
import android.graphics.PointF
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh

class Projection internal constructor(
    camera: CameraPosition,
    private val width: Int,
    private val height: Int,
    density: Float,
) {
    private val worldSize = WebMercator.TILE_SIZE * density * 2.0.pow(camera.zoom.toDouble())
    private val centerX = WebMercator.x(camera.target.longitude)
    private val centerY = WebMercator.y(camera.target.latitude)
    private val cosBearing = cos(Math.toRadians(camera.bearing.toDouble()))
    private val sinBearing = sin(Math.toRadians(camera.bearing.toDouble()))

    fun toScreenLocation(location: LatLng): Point {
        val point = toScreen(location)
        return Point(point.x.roundToInt(), point.y.roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val (x, y) = worldAt(point.x.toDouble(), point.y.toDouble())
        return WebMercator.latLng(x, y)
    }

    /** The box around the view's four corners; with the map turned it reaches past the view. */
    val visibleRegion: VisibleRegion
        get() {
            val corners = listOf(0.0 to 0.0, width.toDouble() to 0.0, 0.0 to height.toDouble(),
                width.toDouble() to height.toDouble()).map { (sx, sy) -> worldAt(sx, sy) }
            val west = corners.minOf { it.first }
            val east = corners.maxOf { it.first }
            val north = WebMercator.latitude(corners.minOf { it.second })
            val south = WebMercator.latitude(corners.maxOf { it.second })
            val bounds = if (east - west >= 1.0) {
                LatLngBounds(LatLng(south, -180.0), LatLng(north, 180.0))
            } else {
                LatLngBounds(LatLng(south, WebMercator.longitude(west)), LatLng(north, WebMercator.longitude(east)))
            }
            return VisibleRegion(bounds)
        }

    /** Screen position in fractional pixels, on the copy of the world nearest the camera. */
    internal fun toScreen(location: LatLng): PointF {
        var dx = WebMercator.x(location.longitude) - centerX
        dx -= floor(dx + 0.5)
        val wx = dx * worldSize
        val wy = (WebMercator.y(location.latitude) - centerY) * worldSize
        return PointF(
            (width / 2.0 + wx * cosBearing + wy * sinBearing).toFloat(),
            (height / 2.0 - wx * sinBearing + wy * cosBearing).toFloat(),
        )
    }

    /** World coordinates (x unwrapped, y in 0..1) under a screen position. */
    private fun worldAt(screenX: Double, screenY: Double): Pair<Double, Double> {
        val sx = screenX - width / 2.0
        val sy = screenY - height / 2.0
        val wx = sx * cosBearing - sy * sinBearing
        val wy = sx * sinBearing + sy * cosBearing
        return (centerX + wx / worldSize) to (centerY + wy / worldSize).coerceIn(0.0, 1.0)
    }
}

/** Web-Mercator world coordinates: x and y run 0..1 from the west and the north edge. */
internal object WebMercator {
    const val TILE_SIZE = 256.0
    const val MAX_LATITUDE = 85.05112878

    fun x(longitude: Double) = (longitude + 180.0) / 360.0

    fun y(latitude: Double): Double {
        val sinLat = sin(Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE)))
        return 0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)
    }

    fun longitude(x: Double) = normalizeLongitude(x * 360.0 - 180.0)

    fun latitude(y: Double) = Math.toDegrees(atan(sinh(PI * (1 - 2 * y))))

    fun latLng(x: Double, y: Double) = LatLng(latitude(y), longitude(x))

    /** Into -180 until 180. */
    fun normalizeLongitude(longitude: Double) = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
}
