// Stand-in for VisibleRegion of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. Holds the box around what the map view shows,
// as GoogleMap's Projection computes it.
package com.google.android.gms.maps.model

class VisibleRegion internal constructor(val latLngBounds: LatLngBounds)
