/*
 * Holds a coordinate in degrees, minutes and seconds; init builds it from decimal degrees through
 * ConversionManager.decimalToDms, and toDDCoordinate turns it back into decimal-degree text.
 */
package com.dallefen.haiker.util

import java.util.Locale

data class DmsCoordinate(
    override val latitude: DmsCoordinateValue,
    override val longitude: DmsCoordinateValue,
) : Coordinate(latitude, longitude) {

    companion object {
        fun init(lat: Double, lng: Double): DmsCoordinate {
            return DmsCoordinate(
                latitude = ConversionManager.decimalToDms(lat, CardinalDirection.Latitude),
                longitude = ConversionManager.decimalToDms(lng, CardinalDirection.Longitude)
            )
        }
    }

    /**
     * Only S negates the latitude and only W the longitude, whereas getDecimalValue accepts either
     * letter on either axis.
     */
    fun toDDCoordinate(): DDCoordinate {
        var latDecimal = latitude.degrees.toDouble() +
                latitude.minutes.toDouble() / 60 +
                latitude.seconds.toDouble() / 3600
        if (latitude.direction == "S") latDecimal = 0.0 - latDecimal

        var lonDecimal = longitude.degrees.toDouble() +
                longitude.minutes.toDouble() / 60 +
                longitude.seconds.toDouble() / 3600
        if (longitude.direction == "W") lonDecimal = 0.0 - lonDecimal

        // Six decimals in Locale.US keep a dot separator; 40° 26′ 46″ N gives 40 + 0.433333 +
        // 0.012778 = 40.446111.
        return DDCoordinate(
            latitude = DDCoordinateValue(String.format(Locale.US, "%.6f", latDecimal)),
            longitude = DDCoordinateValue(String.format(Locale.US, "%.6f", lonDecimal))
        )
    }
}
