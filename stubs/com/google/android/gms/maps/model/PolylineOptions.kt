// Stand-in for PolylineOptions of the Google Maps SDK for Android (play-services-maps), which
// draws only through Google Play services, absent here. Collects what GoogleMap.addPolyline makes
// a Polyline from: by default a black, 10-px wide, solid, unclickable line with flat ends.
package com.google.android.gms.maps.model

import android.graphics.Color

class PolylineOptions {
    internal val points = mutableListOf<LatLng>()
    internal var width = 10f
    internal var color = Color.BLACK
    internal var startCap = Cap()
    internal var endCap = Cap()
    internal var pattern: List<PatternItem>? = null
    internal var clickable = false

    fun addAll(points: Iterable<LatLng>): PolylineOptions = apply { this.points.addAll(points) }

    fun width(width: Float): PolylineOptions = apply { this.width = width }

    fun color(color: Int): PolylineOptions = apply { this.color = color }

    fun startCap(cap: Cap): PolylineOptions = apply { startCap = cap }

    fun endCap(cap: Cap): PolylineOptions = apply { endCap = cap }

    fun pattern(pattern: List<PatternItem>?): PolylineOptions = apply { this.pattern = pattern }

    fun clickable(clickable: Boolean): PolylineOptions = apply { this.clickable = clickable }
}
