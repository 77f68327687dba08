// Stand-in for LatLng of the Google Maps SDK for Android (com.google.android.gms:play-services-maps).
// The SDK draws only through Google Play services, which no machine running this project has, so
// the project's map classes are written here from what the project calls. A geographic point in
// degrees; the projection wraps longitudes, this class keeps them as given.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
