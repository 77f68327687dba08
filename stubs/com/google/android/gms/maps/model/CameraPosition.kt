// Stand-in for CameraPosition of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. Where the camera looks: target, zoom level (0 shows
// the world in one 256-dp tile, each level doubles it), tilt and bearing in degrees.
package com.google.android.gms.maps.model

data class CameraPosition(
    val target: LatLng,
    val zoom: Float,
    val tilt: Float,
    val bearing: Float,
) {

    /** Starts from an existing position and changes parts of it. */
    class Builder(camera: CameraPosition) {
        private var target = camera.target
        private var zoom = camera.zoom
        private var tilt = camera.tilt
        private var bearing = camera.bearing

        fun target(target: LatLng): Builder = apply { this.target = target }

        fun bearing(bearing: Float): Builder = apply { this.bearing = bearing }

        fun build() = CameraPosition(target, zoom, tilt, bearing)
    }
}
