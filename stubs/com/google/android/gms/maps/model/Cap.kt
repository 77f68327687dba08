// Stand-in for Cap and CustomCap of the Google Maps SDK for Android (play-services-maps), which
// draws only through Google Play services, absent here. A plain Cap is the flat line end; a
// CustomCap puts a bitmap at the line's end, centred on the end point.
package com.google.android.gms.maps.model

open class Cap internal constructor()

class CustomCap(val bitmapDescriptor: BitmapDescriptor) : Cap()
