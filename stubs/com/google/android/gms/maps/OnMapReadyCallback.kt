// Stand-in for OnMapReadyCallback of the Google Maps SDK for Android (play-services-maps), which
// draws only through Google Play services, absent here. MapView.getMapAsync answers through it.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
