// Stand-in for the fused location provider of Google Play services (play-services-location). The
// fused provider is a service of the Play services app, which this build does not have. This entry
// point hands out the stand-in FusedLocationProviderClient, which reads the platform
// LocationManager's GPS provider instead. Caller: util.GpsData.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.applicationContext ?: context)
}
