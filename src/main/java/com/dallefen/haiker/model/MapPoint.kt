package com.dallefen.haiker.model

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import org.oscim.core.GeoPoint
import java.io.Serializable
import java.util.Date

/**
 * A point of a figure: WGS84 degrees, elevation in metres, and the time and heart rate a recorded
 * or imported point may carry.
 */
data class MapPoint(
    val latitude: Double,
    val longitude: Double,
    val elevation: Double = 0.0,
    val timeStamp: Date? = null,
    val hr: Int? = null
) : Serializable {

    val geoPoint: LatLng
        get() = LatLng(latitude, longitude)

    val offlineGeoPoint: GeoPoint
        get() = GeoPoint(latitude, longitude)

    fun fullInfo(): String = "lat: $latitude, lng: $longitude, ele: $elevation, time: ${timeStamp?.time}, hr: $hr"

    /**
     * Distance in metres to the other point, on the WGS84 ellipsoid.
     */
    fun distance(other: MapPoint): Double {
        val result = FloatArray(1)
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result)
        return result[0].toDouble()
    }

    companion object {
        /**
         * Length in metres along the points in their order.
         */
        fun getDistance(points: List<MapPoint>): Double =
            points.zipWithNext { a, b -> a.distance(b) }.sum()
    }
}
