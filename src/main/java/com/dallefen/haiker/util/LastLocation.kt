/*
 * Sealed result of a last-location lookup: a found Location, nothing found, or GPS off.
 */
package com.dallefen.haiker.util

import android.location.Location

sealed class LastLocation {
    data class Found(val location: Location) : LastLocation()
    object NotFound: LastLocation()
    object GpsOff: LastLocation()
}
