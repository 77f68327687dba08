// Stand-in for LocationSource of the Google Maps SDK for Android (play-services-maps), which draws
// only through Google Play services, absent here. GoogleMap activates the source while its
// my-location layer is on and draws the locations the source hands to the listener.
package com.google.android.gms.maps

import android.location.Location

interface LocationSource {

    fun activate(listener: OnLocationChangedListener)

    fun deactivate()

    fun interface OnLocationChangedListener {
        fun onLocationChanged(location: Location)
    }
}
