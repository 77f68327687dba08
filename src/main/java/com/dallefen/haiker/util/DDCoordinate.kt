/*
 * Holds a latitude and longitude as decimal-degree text values; init wraps both strings unchanged,
 * without parsing or checking them.
 */
package com.dallefen.haiker.util

data class DDCoordinate(
    override val latitude: DDCoordinateValue,
    override val longitude: DDCoordinateValue,
) : Coordinate(latitude, longitude) {

    companion object {
        fun init(latitude: String, longitude: String): DDCoordinate {
            return DDCoordinate(
                latitude = DDCoordinateValue(latitude),
                longitude = DDCoordinateValue(longitude)
            )
        }
    }
}
