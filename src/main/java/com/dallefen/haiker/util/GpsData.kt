/*
 * Wraps the fused location provider. requestLocationUpdates registers one LocationCallback on the
 * main looper, using a request built from refreshInterval in seconds. Each fix it delivers is
 * either posted at once or first passed through a KalmanLatLong, which may hold it back. Posted
 * fixes become lastLocation and go to every listener added by tag. Before updates start, a cached
 * or provider last-known fix is posted so listeners get a position early.
 */
package com.dallefen.haiker.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import android.util.Log
import app.logger.Lg
import com.androidisland.ezpermission.EzPermission
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

/**
 * Helper class for GPS related stuff.
 */
class GpsData(private val context: Context, private val refreshInterval: Double) {
    /**
     * Created on first use, so constructing GpsData does not touch location services until updates
     * or a last location are requested.
     */
    private val fusedLocationClient by lazy{ LocationServices.getFusedLocationProviderClient(context) }
    private var kalmanFilter: KalmanLatLong? = null

    /**
     * Built once at construction, turning refreshInterval seconds into milliseconds;
     * updateRefreshInterval later mutates this same object.
     */
    private val locationRequest = createLocationRequest()
    /**
     * Listeners keyed by tag: adding with an existing tag replaces the earlier one, and HashMap
     * gives no fixed call order.
     */
    private val callbacks = HashMap<String, (context: Context, location: Location) -> Unit>()
    /**
     * Set only by postLocationUpdate, so it holds the last fix handed to listeners, filtered or
     * raw, and it survives stopLocationUpdates.
     */
    private var lastLocation: Location? = null

    companion object {
        private val TAG = javaClass.simpleName

        /**
         * onGrant runs only when both fine and coarse location are granted; any other outcome,
         * including permanent denial, goes to onDenied, which defaults to doing nothing.
         */
        fun requestPermissions(context: Context, onGrant: () -> Unit, onDenied: () -> Unit = {}) {
            EzPermission
                    .with(context)
                    .permissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    .request { granted, denied, permanentlyDenied ->
                        if (granted.containsAll(listOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION))) {
                            onGrant()
                        } else {
                            onDenied()
                        }
                    }
        }
    }

    private val locationCallback = object: LocationCallback(){
        override fun onLocationResult(locationResult: LocationResult) {
            // Permissions are checked again on every result, since they can be revoked while
            // updates run; without them the fix is dropped.
            if(Util.isGpsPermissionsAllowed(context)) {
                Log.i(TAG, String.format("Location acquired (%s).", locationResult.lastLocation))
                // With a filter, the raw fix goes through processData and may be held back;
                // without one, it is posted as is.
                if (kalmanFilter != null && locationResult.lastLocation != null) {
                    kalmanFilter!!.processData(locationResult.lastLocation!!)
                } else {
                    postLocationUpdate(locationResult.lastLocation!!)
                }
            }else{
                Log.e(TAG, "GPS is disabled, ignoring location change.")
            }
        }
    }

    fun addCallback(tag: String, callback: (context: Context, location: Location) -> Unit){
        callbacks[tag] = callback
        Log.d(TAG, "Callback for $tag added")
    }

    fun removeCallback(tag: String){
        callbacks.remove(tag)
        Log.d(TAG, "Callback for $tag removed")
    }

    fun getLastLocation(): Location? {
        return lastLocation
    }

    /**
     * Member extension, so it can only be called inside GpsData; a null result from
     * filterAndAddLocation means nothing is posted for this fix.
     */
    fun KalmanLatLong.processData(location: Location){
        val locationFiltered = this.filterAndAddLocation(location)
        if(locationFiltered != null) {
            Log.i(TAG, String.format("Filtered location acquired (%s).", locationFiltered))
            postLocationUpdate(locationFiltered)
        }
    }

    private fun postLocationUpdate(location: Location){
        lastLocation = location
        for(callback in callbacks){
            callback.value(context, location)
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(withKalmanFilter: Boolean){
        if(!Util.isGpsPermissionsAllowed(context)){
            Log.e(TAG, "No location permissions.")
        }else{
            getCurrentLocation(withKalmanFilter)
        }
    }

    /**
     * Posts the last known fix first, then swaps the filter and re-registers the callback,
     * removing the old registration before adding the new one.
     */
    private fun getCurrentLocation(withKalmanFilter: Boolean){
        try {
            Log.d(TAG, "Requesting location updates.")
            lastKnownLocation { lastLocation ->
                when(lastLocation){
                    is LastLocation.Found -> {
                        postLocationUpdate(lastLocation.location)
                    }
                    LastLocation.NotFound -> { /*NOP*/ }
                    LastLocation.GpsOff -> { /*NOP*/ }
                }
            }
            kalmanFilter?.reset()
            // Each call starts a new KalmanLatLong, or none, so filter state never carries over
            // from an earlier run.
            kalmanFilter = if(withKalmanFilter) KalmanLatLong() else null
            fusedLocationClient.removeLocationUpdates(locationCallback)
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.getMainLooper())

        } catch (e: SecurityException) {
            Log.d(TAG, "Lost location permissions.", e)
            e.printStackTrace()
        }catch (e: Exception){
            Log.d(TAG, "Error requesting location.", e)
            e.printStackTrace()
        }
    }

    /**
     * interval and fastestInterval get the same value; for example, refreshInterval 2.5 gives 2500
     * ms for both, asking for one steady rate.
     */
    private fun createLocationRequest(): LocationRequest {
        return LocationRequest.create().apply {
            //Specifies the desired interval for active location updates. This interval is inexact.
            //You may not receive updates at all if no location sources are available, or you may
            //receive them less frequently than requested.
            interval = (refreshInterval * 1000).toLong()
            //Sets the fastest rate for active location updates. This interval is exact and your
            //application will never receive updates more frequently than this value.
            fastestInterval = (refreshInterval * 1000).toLong()
            //Sets the priority of the request.
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * Only the stored request object changes; nothing here re-registers it, and
     * requestLocationUpdates passes this object on its next call. For example, 0.5 s gives 500 ms.
     */
    fun updateRefreshInterval(timeInSeconds: Double){
        locationRequest.interval = (timeInSeconds * 1000L).toLong()
        locationRequest.fastestInterval = (timeInSeconds * 1000L).toLong()
        Lg.d(TAG, String.format("Updated GPS refresh interval to %.1f s.", timeInSeconds))
    }

    /**
     * Listeners and lastLocation are kept, so a later requestLocationUpdates resumes delivery to
     * the same listeners; errors are printed and swallowed.
     */
    fun stopLocationUpdates(){
        Log.i(TAG, "Stopping location updates")
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Reports GpsOff whenever GPS is disabled, even if a fix is cached; otherwise it prefers the
     * cached lastLocation before asking the provider. Only a success listener is attached, so the
     * callback runs only if that task succeeds.
     */
    fun lastKnownLocation(callback: (location: LastLocation) -> Unit){
        if(Util.isGPSEnabled(context)) {
            if (lastLocation != null) {
                callback(LastLocation.Found(lastLocation!!))
            } else {
                fusedLocationClient.lastLocation.addOnSuccessListener {
                    if (it != null) {
                        Lg.i(TAG, "Last known location: " + it.latitude + " " + it.longitude + " " + it.latitude)
                        callback(LastLocation.Found(it))
                    } else {
                        Lg.i(TAG, "Last location not found")
                        callback(LastLocation.NotFound)
                    }
                }
            }
        }else{
            callback(LastLocation.GpsOff)
        }
    }
}
