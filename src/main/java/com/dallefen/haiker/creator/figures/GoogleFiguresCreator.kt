/*
 * Builds Google Maps marker and polyline option objects for waypoints, tracks, plain red lines,
 * dashed navigation lines, elevation markers and draggable track dots; the caller adds them to the
 * map. Icons come from drawable resources, are loaded on first access and are then reused. Each
 * marker stores a `MarkerTag` name in its snippet, which lets code reading a marker tell
 * waypoints, track points and elevation markers apart. Waypoint icons fall back to the plain
 * marker when the waypoint has no icon name or when building its bitmap fails.
 */
package com.dallefen.haiker.creator.figures

import android.graphics.Color
import app.logger.Lg
import com.dallefen.haiker.App
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.WaypointIconUtils
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

object GoogleFiguresCreator {

    /**
     * `lazy` loads each descriptor on first access, not when the object is created, and every
     * later call gets that same instance.
     */
    private val markerIcon by lazy { BitmapDescriptorFactory.fromResource(R.drawable.ic_marker) }
    private val markerIconSelected by lazy { BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected) }
    val dotIcon by lazy { BitmapDescriptorFactory.fromResource(R.drawable.ic_dot) }
    val dotIconSelected by lazy { BitmapDescriptorFactory.fromResource(R.drawable.ic_dot_selected) }
    private val startIcon by lazy { BitmapDescriptorFactory.fromResource(R.drawable.circle_start) }
    private val finishIcon by lazy { BitmapDescriptorFactory.fromResource(R.drawable.circle_finish) }
    val directionIcon by lazy { BitmapDescriptorFactory.fromResource(R.drawable.ic_direction_arrow) }

    /**
     * Stored by `name` in a marker's snippet, so readers compare against strings like "WAYPOINT".
     */
    enum class MarkerTag {
        WAYPOINT, TRACKPOINT, ELEVATION
    }

    fun createWaypoint(waypoint: WayPoint): MarkerOptions {
        val markerOptions = MarkerOptions()
            .position(waypoint.coordinate.geoPoint)
            .snippet(MarkerTag.WAYPOINT.name)

        // An empty icon name uses the shared plain marker. Any other name goes through
        // `getWaypointIcon`, which can still fall back to it.
        if (waypoint.icon.isEmpty()) {
            markerOptions.icon(markerIcon)
        } else {
            markerOptions.icon(getWaypointIcon(waypoint))
        }

        // Round icons are centered on the point
        if (waypoint.icon.contains("round_")) {
            // Google Maps anchors markers at bottom-center by default. 0.5/0.5 moves the point to
            // the icon's center.
            markerOptions.anchor(0.5f, 0.5f)
        }
        return markerOptions
    }

    /**
     * `width` is converted to a float line width. With `showCaps`, the start and finish circle
     * icons are drawn at the first and last point.
     */
    fun createTrack(track: Track, showCaps: Boolean, width: Int): PolylineOptions {
        val polylineOptions = PolylineOptions()
            .addAll(track.points.map { it.geoPoint })
            .width(width.toFloat())
            .color(track.color)

        if (showCaps) {
            polylineOptions.
                    startCap(CustomCap(startIcon)).
                    endCap(CustomCap(finishIcon))
        }
        return polylineOptions
    }

    /**
     * Keeps the default line width; only the color is set.
     */
    fun getPolyline(points: List<MapPoint>): PolylineOptions {
        return PolylineOptions()
            .addAll(points.map { it.geoPoint })
            .color(Color.RED)
    }

    /**
     * Pattern is a 20-pixel dash followed by a 25-pixel gap, repeated along a 13-pixel-wide cyan
     * line.
     */
    fun getNavigationLine(points: List<MapPoint>): PolylineOptions {
        return PolylineOptions()
            .addAll(points.map { it.geoPoint })
            .width(13f)
            .pattern(listOf(Dash(20f), Gap(25f)))
            .color(Color.CYAN)
    }

    /**
     * zIndex 1 draws this marker above markers left at the default zIndex of 0.
     */
    fun getElevationMarker(latLng: LatLng): MarkerOptions {
        return MarkerOptions()
            .zIndex(1f)
            .position(latLng)
            .icon(markerIcon)
            .snippet(MarkerTag.ELEVATION.name)
    }

    /**
     * Draggable, centered dot tagged TRACKPOINT.
     */
    fun getTrackDot(latLng: LatLng): MarkerOptions {
        return MarkerOptions()
            .zIndex(1f)
            .position(latLng)
            .icon(dotIcon)
            .draggable(true)
            .snippet(MarkerTag.TRACKPOINT.name)
            .anchor(0.5f, 0.5f)
    }

    /**
     * The `!!` turns a null bitmap into an exception. That exception and any other thrown here are
     * logged, and `markerIcon` is returned instead.
     */
    fun getWaypointIcon(waypoint: WayPoint): BitmapDescriptor {
        try {
            return if (waypoint.icon.isEmpty()) {
                markerIcon
            } else {
                val bitmap = WaypointIconUtils.getWaypointIcon(
                    App.applicationContext(),
                    waypoint.icon,
                    waypoint.name
                )!!
                BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }
        return markerIcon
    }

    /**
     * Works like `getWaypointIcon` but uses the selected variants. Its fallback is
     * `markerIconSelected`.
     */
    fun getSelectedWaypointIcon(waypoint: WayPoint): BitmapDescriptor {
        try {
            return if (waypoint.icon.isEmpty()) {
                markerIconSelected
            } else {
                val bitmap = WaypointIconUtils.getWaypointSelectedIcon(
                    App.applicationContext(),
                    waypoint.icon,
                    waypoint.name
                )!!
                BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }
        return markerIconSelected
    }
}
