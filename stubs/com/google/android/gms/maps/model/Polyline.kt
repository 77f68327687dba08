// Stand-in for Polyline of the Google Maps SDK for Android (play-services-maps), which draws only
// through Google Play services, absent here. A line kept in its GoogleMap's list; every change
// redraws the MapView, remove() takes it off the map.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Polyline internal constructor(private val map: GoogleMap, options: PolylineOptions) {

    var points: List<LatLng> = options.points.toList()
        set(value) {
            field = value.toList()
            map.redraw()
        }

    /** Width in screen pixels. */
    var width: Float = options.width
        set(value) {
            field = value
            map.redraw()
        }

    var color: Int = options.color
        set(value) {
            field = value
            map.redraw()
        }

    var zIndex: Float = 0f
        set(value) {
            field = value
            map.redraw()
        }

    /** Dashes and gaps along the line; null draws it solid. */
    var pattern: List<PatternItem>? = options.pattern
        set(value) {
            field = value
            map.redraw()
        }

    var startCap: Cap = options.startCap
        set(value) {
            field = value
            map.redraw()
        }

    var endCap: Cap = options.endCap
        set(value) {
            field = value
            map.redraw()
        }

    var isVisible: Boolean = true
        set(value) {
            field = value
            map.redraw()
        }

    var isClickable: Boolean = options.clickable

    var tag: Any? = null

    fun remove() = map.removePolyline(this)
}
