// Stand-in for LatLngBounds of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. A box from its south-west to its north-east
// corner; when southwest.longitude > northeast.longitude the box crosses the 180th meridian.
package com.google.android.gms.maps.model

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    init {
        require(southwest.latitude <= northeast.latitude) {
            "southern latitude ${southwest.latitude} lies north of northern latitude ${northeast.latitude}"
        }
    }

    private val crossesAntimeridian get() = southwest.longitude > northeast.longitude

    val center: LatLng
        get() {
            val east = if (crossesAntimeridian) northeast.longitude + 360.0 else northeast.longitude
            var longitude = (southwest.longitude + east) / 2
            if (longitude >= 180.0) longitude -= 360.0
            return LatLng((southwest.latitude + northeast.latitude) / 2, longitude)
        }

    fun contains(point: LatLng): Boolean {
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) return false
        return if (crossesAntimeridian) {
            point.longitude >= southwest.longitude || point.longitude <= northeast.longitude
        } else {
            point.longitude >= southwest.longitude && point.longitude <= northeast.longitude
        }
    }

    /** Collects points and builds the smallest box holding them all (no meridian crossing). */
    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        fun include(point: LatLng): Builder = apply {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            west = minOf(west, point.longitude)
            east = maxOf(east, point.longitude)
        }

        fun build(): LatLngBounds {
            check(south <= north) { "no points included" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }
}
