// Stand-in for UiSettings of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. The stand-in MapView draws no buttons or
// compass; of these flags, only the gesture one acts (GoogleMap.performCameraMove obeys it).
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
    var isCompassEnabled = true
    var isAllGesturesEnabled = true
}
