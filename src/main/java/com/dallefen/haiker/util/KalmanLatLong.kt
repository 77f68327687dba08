package com.dallefen.haiker.util

import android.location.Location
import android.os.SystemClock
import android.util.Log

/**
 * This is a one-dimensional Kalman filter on position. q is the process noise in metres per
 * second, and variance is in metres squared.
 */
class KalmanLatLong(private var qMetresPerSecond: Float = 3f) {
    private var timeStampMilliseconds: Long = 0
    var lat = 0.0
        private set
    var lng = 0.0
        private set
    private var variance = -1f // P matrix.  Negative means object uninitialised.  NB: units irrelevant, as long as same units used throughout
    private val TAG: String = "KalmanLatLong"
    private val minAccuracy = 1f
    var currentSpeed = 0f
    var consecutiveRejectCount = 0
    var runStartTimeInMillis: Long = 0
    fun setState(lat: Double, lng: Double, accuracy: Float, timeStampInMs: Long) {
        this.lat = lat
        this.lng = lng
        variance = accuracy * accuracy
        timeStampMilliseconds = timeStampInMs
    }

    fun reset() {
        // reset restores q to 3 but keeps currentSpeed and runStartTimeInMillis.
        qMetresPerSecond = 3f
        timeStampMilliseconds = 0
        lat = 0.0
        lng = 0.0
        variance = -1f // P matrix.  Negative means object uninitialised.  NB: units irrelevant, as long as same units used throughout
        consecutiveRejectCount = 0
    }

    fun getAccuracy(): Float {
        return Math.sqrt(variance.toDouble()).toFloat()
    }

    fun getTimeStamp(): Long {
        return timeStampMilliseconds
    }

    fun process(
        latMeasurement: Double,
        lngMeasurement: Double,
        accuracy: Float,
        timeStampMs: Long,
        qMetresPerSecond: Float
    ) {
        var accuracy = accuracy
        this.qMetresPerSecond = qMetresPerSecond
        // The 1 m floor keeps accuracy² positive, so the gain denominator is never zero.
        if (accuracy < minAccuracy) accuracy = minAccuracy
        if (variance < 0) {
            // if variance < 0, object is unitialised, so initialise with current values
            timeStampMilliseconds = timeStampMs
            lat = latMeasurement
            lng = lngMeasurement
            variance = accuracy * accuracy
        } else {
            // else apply Kalman filter methodology
            val timeIncMilliseconds = timeStampMs - timeStampMilliseconds
            // Equal or older timestamps add no uncertainty and never move the stored timestamp
            // back.
            if (timeIncMilliseconds > 0) {
                // time has moved on, so the uncertainty in the current position increases
                variance += timeIncMilliseconds * qMetresPerSecond * qMetresPerSecond / 1000
                timeStampMilliseconds = timeStampMs
            }

            // Kalman gain matrix K = Covarariance * Inverse(Covariance + MeasurementVariance)
            // NB: because K is dimensionless, it doesn't matter that variance has different units to lat and lng
            val K = variance / (variance + accuracy * accuracy)
            // apply K
            lat += K * (latMeasurement - lat)
            lng += K * (lngMeasurement - lng)
            // new Covarariance  matrix is (IdentityMatrix - K) * Covarariance
            variance *= 1 - K
        }
    }

    private fun getLocationAge(newLocation: Location): Long {
        // Both times come from the elapsed-realtime clock, so the age ignores wall-clock changes.
        val currentTimeInMilli = SystemClock.elapsedRealtimeNanos() / 1000000
        val locationTimeInMilli = newLocation.elapsedRealtimeNanos / 1000000
        return currentTimeInMilli - locationTimeInMilli
    }

    // / <summary>
    // / QUALITY CONTROL
    // / Some filters like age, accuracy and distance are used.
    // / Returns null is location is filted by such filters.
    // / </summary>
    fun filterAndAddLocation(location: Location): Location? {
        val age = getLocationAge(location)
        if (age > 5 * 1000) { // more than 5 seconds
            Log.d(TAG, "Location is old")
            return null
        }
        if (location.accuracy <= 0) {
            Log.d(TAG, "Latitidue and longitude values are invalid.")
            return null
        }

        // accuracy expressed as radius of circle position could be at
        var horizontalAccuracy = location.accuracy
        if (horizontalAccuracy > 1000) { // 1000 meters
            Log.d(TAG, "Accuracy is too low.")
            return null
        }
        val runtime =
            (location.elapsedRealtimeNanos / 1000000) - runStartTimeInMillis // current runtime
        var qualifier = currentSpeed
        if (qualifier == 0f) {
            // A speed of zero is treated as unknown, so 3 m/s is used.
            qualifier = 3f // Use higher q sigma while no speed is known
        }

        // Kalman filter
        // Process GPS data
        process(location.latitude, location.longitude, location.accuracy, runtime, qualifier)

        // The given Location is changed in place and returned.
        val measured = Location(location)
        location.latitude = lat
        location.longitude = lng
        horizontalAccuracy = getAccuracy()
        location.accuracy = horizontalAccuracy


        if (location.distanceTo(measured) > 60) {
            Log.d(
                TAG,
                "Kalman Filter detects mal GPS, we should probably remove this from track"
            )
            consecutiveRejectCount += 1
            // More than three rejections in a row reset the filter, so the next fix reinitialises
            // it.
            if (consecutiveRejectCount > 3) {
                reset() // better restart
            }
            return null
        } else {
            consecutiveRejectCount = 0
        }
        Log.d(TAG, "Location quality is good enough.")
        currentSpeed = location.speed


        return location
    }
}
