// Stand-in for the fused provider's result of Google Play services (play-services-location), which
// this build does not have: the fixes the stand-in FusedLocationProviderClient delivers at once,
// oldest first. Caller: util.GpsData.
package com.google.android.gms.location

import android.location.Location

class LocationResult internal constructor(val locations: List<Location>) {
    /** The newest fix, null when there is none. */
    val lastLocation: Location?
        get() = locations.lastOrNull()
}
