// Stand-in for the fused provider's request settings of Google Play services
// (play-services-location), which this build does not have. It holds the settings util.GpsData
// sets; the stand-in FusedLocationProviderClient passes fastestInterval to the platform
// LocationManager as the minimum time between fixes. The GPS provider is used whatever the
// priority.
package com.google.android.gms.location

class LocationRequest private constructor() {

    /** Wanted time between fixes, in milliseconds. */
    var interval: Long = DEFAULT_INTERVAL
        set(value) {
            require(value >= 0) { "interval must be >= 0: $value" }
            field = value
            if (!fastestIntervalSet) fastestIntervalValue = value
        }

    private var fastestIntervalSet = false
    private var fastestIntervalValue: Long = DEFAULT_INTERVAL

    /** Shortest time between fixes, in milliseconds; follows interval until set. */
    var fastestInterval: Long
        get() = fastestIntervalValue
        set(value) {
            require(value >= 0) { "fastestInterval must be >= 0: $value" }
            fastestIntervalSet = true
            fastestIntervalValue = value
        }

    var priority: Int = PRIORITY_HIGH_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        private const val DEFAULT_INTERVAL = 60 * 60 * 1000L

        @JvmStatic
        fun create(): LocationRequest = LocationRequest()
    }
}
