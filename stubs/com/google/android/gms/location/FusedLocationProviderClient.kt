// Stand-in for the fused location client of Google Play services (play-services-location). The
// fused provider is a service of the Play services app, which this build does not have, so this
// client reads android.location.LocationManager's GPS provider: requestLocationUpdates registers a
// LocationListener on the given looper and passes each fix to the LocationCallback as a
// LocationResult; lastLocation is the provider's last known fix as a play-services-tasks Task.
// Robolectric's ShadowLocationManager feeds it with fixes. Caller: util.GpsData.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FusedLocationProviderClient internal constructor(context: Context) {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The provider's last known fix, or null when it has none. Fails with SecurityException
     * without a location permission.
     */
    val lastLocation: Task<Location?>
        @SuppressLint("MissingPermission")
        get() {
            val source = TaskCompletionSource<Location?>()
            try {
                source.setResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
            } catch (e: SecurityException) {
                source.setException(e)
            } catch (e: IllegalArgumentException) {
                // No GPS provider on this device.
                source.setResult(null)
            }
            return source.task
        }

    /**
     * Sends fixes to [callback] on [looper] (the calling thread's looper when null), at most one
     * per request.fastestInterval. A callback already registered is registered anew with
     * [request]. Throws SecurityException without a location permission.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        val listener = LocationListener { location ->
            callback.onLocationResult(LocationResult(listOf(location)))
        }
        synchronized(registrations) {
            registrations.remove(callback)?.let { locationManager.removeUpdates(it) }
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                request.fastestInterval,
                0f,
                listener,
                looper ?: Looper.myLooper() ?: Looper.getMainLooper()
            )
            registrations[callback] = listener
        }
    }

    /** Stops the fixes for [callback]; does nothing if it is not registered. */
    fun removeLocationUpdates(callback: LocationCallback) {
        synchronized(registrations) {
            registrations.remove(callback)?.let { locationManager.removeUpdates(it) }
        }
    }

    private companion object {
        /** Shared by all clients, as the fused provider's registrations are. */
        val registrations = HashMap<LocationCallback, LocationListener>()
    }
}
