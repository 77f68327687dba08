// Stand-in for the fused provider's callback of Google Play services (play-services-location),
// which this build does not have. The stand-in FusedLocationProviderClient calls
// onLocationResult with each GPS fix. Caller: util.GpsData.
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
