// Stand-in for MarkerOptions of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. Collects what GoogleMap.addMarker makes a Marker
// from. By default the icon's bottom centre (0.5, 1) sits on the position.
package com.google.android.gms.maps.model

class MarkerOptions {
    internal var position: LatLng? = null
    internal var snippet: String? = null
    internal var icon: BitmapDescriptor? = null
    internal var anchorU = 0.5f
    internal var anchorV = 1f
    internal var zIndex = 0f
    internal var draggable = false

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun snippet(snippet: String?): MarkerOptions = apply { this.snippet = snippet }

    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon }

    fun anchor(u: Float, v: Float): MarkerOptions = apply {
        anchorU = u
        anchorV = v
    }

    fun zIndex(zIndex: Float): MarkerOptions = apply { this.zIndex = zIndex }

    fun draggable(draggable: Boolean): MarkerOptions = apply { this.draggable = draggable }
}
