// Stand-in for Marker of the Google Maps SDK for Android (play-services-maps), which draws only
// through Google Play services, absent here. A marker kept in its GoogleMap's list; every change
// redraws the MapView, remove() takes it off the map.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {

    var position: LatLng = requireNotNull(options.position) { "MarkerOptions has no position" }
        set(value) {
            field = value
            map.redraw()
        }

    var title: String? = null

    var snippet: String? = options.snippet

    var tag: Any? = null

    var zIndex: Float = options.zIndex
        set(value) {
            field = value
            map.redraw()
        }

    var isVisible: Boolean = true
        set(value) {
            field = value
            map.redraw()
        }

    var isDraggable: Boolean = options.draggable

    private var currentIcon: BitmapDescriptor? = options.icon

    /** The drawn icon; null draws the default marker. */
    val icon: BitmapDescriptor? get() = currentIcon

    /** Which point of the icon sits on the position, as fractions of its width and height. */
    var anchorU: Float = options.anchorU
        private set
    var anchorV: Float = options.anchorV
        private set

    fun setIcon(icon: BitmapDescriptor?) {
        currentIcon = icon
        map.redraw()
    }

    fun setAnchor(anchorU: Float, anchorV: Float) {
        this.anchorU = anchorU
        this.anchorV = anchorV
        map.redraw()
    }

    fun remove() = map.removeMarker(this)
}
