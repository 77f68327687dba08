// Stand-in for MapsInitializer of the Google Maps SDK for Android (play-services-maps). The real
// one loads the map renderer from Google Play services, absent here; the stand-in renderer is
// plain code that needs no loading, so initialize has nothing to do.
package com.google.android.gms.maps

import android.content.Context

object MapsInitializer {

    @JvmStatic
    fun initialize(@Suppress("UNUSED_PARAMETER") context: Context) = Unit
}
