/*
 * Builds a degrees-and-decimal-minutes coordinate from decimal latitude and longitude by handing
 * each number to ConversionManager.decimalToDDM, with CardinalDirection telling it which axis it
 * converts.
 */
package com.dallefen.haiker.util

data class DDMCoordinate(
    override val latitude: DDMCoordinateValue,
    override val longitude: DDMCoordinateValue,
) : Coordinate(latitude, longitude) {

    companion object {
        fun init(lat: Double, lng: Double): DDMCoordinate {
            return DDMCoordinate(
                latitude = ConversionManager.decimalToDDM(lat, CardinalDirection.Latitude),
                longitude = ConversionManager.decimalToDDM(lng, CardinalDirection.Longitude)
            )
        }
    }
}
