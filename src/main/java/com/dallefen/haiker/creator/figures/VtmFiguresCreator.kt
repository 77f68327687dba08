/*
 * Builds VTM map objects for hiking data: marker items for waypoints and map points, and path
 * layers for tracks, drawn on the map given to the constructor. Four drawables are decoded once at
 * construction and wrapped as shared marker symbols. Waypoint icons are looked up per waypoint and
 * fall back to the default pin or selected pin when no icon is set or the lookup fails. The
 * companion holds the line and stipple styles, where the normal and selected track widths are
 * scaled by 0.67.
 */
package com.dallefen.haiker.creator.figures

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import app.logger.Lg
import com.dallefen.haiker.App
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.WaypointIconUtils
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.backend.canvas.Bitmap
import org.oscim.backend.canvas.Paint
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.layers.vector.geometries.Style
import org.oscim.map.Map
import org.oscim.theme.styles.LineStyle

class VtmFiguresCreator(resources: Resources, private val map: Map) {
    private val markerResource: Bitmap =
        AndroidBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_marker))
    private val markerSelectedResource: Bitmap =
        AndroidBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_marker_selected))
    private val trackDotResource: Bitmap =
        AndroidBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_dot))
    private val trackDotSelectedResource: Bitmap =
        AndroidBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_dot_selected))

    /**
     * Pins are anchored at the bottom center so their tip sits on the coordinate, while the track
     * dots below are anchored at their center.
     */
    val marker = MarkerSymbol(
        markerResource, MarkerSymbol.HotspotPlace.BOTTOM_CENTER
    )
    private val markerSelected = MarkerSymbol(
        markerSelectedResource, MarkerSymbol.HotspotPlace.BOTTOM_CENTER
    )
    val dotMarker = MarkerSymbol(trackDotResource, MarkerSymbol.HotspotPlace.CENTER)
    val dotSelectedMarker = MarkerSymbol(trackDotSelectedResource, MarkerSymbol.HotspotPlace.CENTER)

    //
    //  Waypoints
    //
    fun createWaypoint(wayPoint: WayPoint): MarkerItem {
        // The waypoint itself is the item's uid, with figureName as the title and
        // figureDescription as the description.
        return MarkerItem(
            wayPoint, wayPoint.figureName, wayPoint.figureDescription, wayPoint.coordinate.offlineGeoPoint
        ).apply {
            // Inside apply this assigns the MarkerItem's own marker, not the class field, because
            // the apply receiver takes precedence.
            marker = getWaypointIcon(wayPoint)
        }
    }

    //  Map Point
    //
    fun createElevationMarker(mapPoint: MapPoint): MarkerItem {
        // fullInfo() is used for both the title and the description, and the item always gets the
        // default pin symbol.
        return MarkerItem(mapPoint, mapPoint.fullInfo(), mapPoint.fullInfo(), mapPoint.offlineGeoPoint).also {
            it.marker = marker
        }
    }

    //
    //  Track
    //
    fun createTrack(track: Track, showCaps: Boolean, width: Int): PathLayer {
        // The width goes through lineStyle, so a width of 6 gives a 4.02 pixel line.
        val trackLayer = PathLayer(map, lineStyle(track.color, width))
        // Points are added in the track's coordinate order, so the path connects them in that
        // sequence.
        trackLayer.addPoints(track.coordinates.map { it.offlineGeoPoint })
        return trackLayer
    }

    //
    //  Waypoint Icon
    //
    fun getWaypointIcon(wayPoint: WayPoint): MarkerSymbol {
        // Any exception, including the NullPointerException from !! when no icon is found, is
        // logged and the default pin is returned instead.
        return try {
            if (wayPoint.icon.isEmpty()) marker
            else {
                val icon = WaypointIconUtils.getWaypointIcon(App.applicationContext(), wayPoint.icon, wayPoint.name)!!
                // Icon names containing "round_" are anchored at their center; all other icons use
                // the pin-style bottom center anchor.
                if (wayPoint.icon.contains("round_")) MarkerSymbol(AndroidBitmap(icon), MarkerSymbol.HotspotPlace.CENTER)
                else MarkerSymbol(AndroidBitmap(icon), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
            }
        } catch (e: Exception) {
            Lg.exception(e)
            marker
        }
    }

    //
    //  Selected Waypoint Icon
    //
    fun getSelectedWaypointIcon(wayPoint: WayPoint): MarkerSymbol {
        // Mirrors getWaypointIcon, but uses the selected icon lookup and falls back to the
        // selected pin.
        return try {
            if (wayPoint.icon.isEmpty()) markerSelected
            else {
                val icon = WaypointIconUtils.getWaypointSelectedIcon(App.applicationContext(), wayPoint.icon, wayPoint.name)!!
                if (wayPoint.icon.contains("round_")) MarkerSymbol(AndroidBitmap(icon), MarkerSymbol.HotspotPlace.CENTER)
                else MarkerSymbol(AndroidBitmap(icon), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
            }
        } catch (e: Exception) {
            Lg.exception(e)
            markerSelected
        }
    }

    companion object {

        //  Track width
        private fun getWidth(width: Int): Float { return width * 0.67f }

        //  Track style
        val lineStyle: (Int, Int) -> LineStyle = { color: Int, width: Int -> LineStyle(color, getWidth(width), Paint.Cap.ROUND) }
        //  Track selected style
        val selectedLineStyle: (Int) -> LineStyle = { width: Int -> LineStyle(Color.CYAN, getWidth(width) * 1.9f, Paint.Cap.ROUND)
        }
        //  Track edit style
        val editLineStyle: (Int) -> LineStyle = { width: Int -> LineStyle(Color.RED, width.toFloat(), Paint.Cap.ROUND) }
        //  Navigation style
        val navigationLineStyle: Style = Style.builder()
            .stippleColor(Color.CYAN)
            .stipple(30)
            .stippleWidth(1f)
            .strokeWidth(8f)
            .strokeColor(Color.TRANSPARENT)
            .fixed(true)
            .randomOffset(false)
            .cap(Paint.Cap.ROUND)
            .build()
    }
}
