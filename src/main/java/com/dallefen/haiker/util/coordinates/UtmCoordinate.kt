package com.dallefen.haiker.util.coordinates

import com.dallefen.haiker.util.Coordinate
import com.dallefen.haiker.util.CoordinateMeta
import com.dallefen.haiker.util.CoordinateValue
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.atanh
import kotlin.math.cos
import kotlin.math.cosh
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.sqrt

/**
 * A UTM position on the WGS84 ellipsoid: zone and latitude band in meta, easting and northing in
 * metres. Printed in the usual order, e.g. "31U 448252E, 5411935N", so easting takes the first
 * (latitude) slot of Coordinate and northing the second.
 *
 * The projection uses Krüger's series to the fourth order in n, which stays within a few
 * micrometres of the exact transverse Mercator across a zone, including the widened Svalbard
 * zones.
 */
data class UtmCoordinate(
    val easting: UtmCoordinateValue,
    val northing: UtmCoordinateValue,
    override val meta: CoordinateMeta
) : Coordinate(easting, northing, meta) {

    /**
     * The WGS84 latitude and longitude in degrees, longitude in [-180, 180). The hemisphere comes
     * from the band letter: C to M south, N to X north.
     */
    fun toLatLng(): Pair<Double, Double> {
        val south = meta.letter.uppercaseChar() < 'N'
        val northingFromEquator = northing.value - if (south) FALSE_NORTHING_SOUTH else 0.0
        val xi = northingFromEquator / (K0 * RECTIFYING_RADIUS)
        val eta = (easting.value - FALSE_EASTING) / (K0 * RECTIFYING_RADIUS)

        var xiPrime = xi
        var etaPrime = eta
        for (j in BETA.indices) {
            val k = 2.0 * (j + 1)
            xiPrime -= BETA[j] * sin(k * xi) * cosh(k * eta)
            etaPrime -= BETA[j] * cos(k * xi) * sinh(k * eta)
        }

        val conformalLatitude = asin(sin(xiPrime) / cosh(etaPrime))
        var latitude = conformalLatitude
        for (j in DELTA.indices) {
            latitude += DELTA[j] * sin(2.0 * (j + 1) * conformalLatitude)
        }
        val longitude = centralMeridian(meta.zone) + Math.toDegrees(atan2(sinh(etaPrime), cos(xiPrime)))
        return Math.toDegrees(latitude) to normalizeLongitude(longitude)
    }

    companion object {
        // WGS84
        private const val SEMI_MAJOR_AXIS = 6378137.0
        private const val FLATTENING = 1 / 298.257223563

        private const val K0 = 0.9996
        private const val FALSE_EASTING = 500000.0
        private const val FALSE_NORTHING_SOUTH = 10000000.0

        /**
         * Latitude bands of 8°, from C at 80° S; X covers 72° N to 84° N. I and O are skipped.
         */
        private const val BANDS = "CDEFGHJKLMNPQRSTUVWX"

        private val ECCENTRICITY = sqrt(FLATTENING * (2 - FLATTENING))
        private val N = FLATTENING / (2 - FLATTENING)
        private val N2 = N * N
        private val N3 = N2 * N
        private val N4 = N3 * N

        /**
         * The radius of the sphere whose meridian length equals the ellipsoid's.
         */
        private val RECTIFYING_RADIUS = SEMI_MAJOR_AXIS / (1 + N) * (1 + N2 / 4 + N4 / 64)

        // Krüger's coefficients: ALPHA forward, BETA inverse, DELTA conformal to geodetic latitude.
        private val ALPHA = doubleArrayOf(
            N / 2 - 2 * N2 / 3 + 5 * N3 / 16 + 41 * N4 / 180,
            13 * N2 / 48 - 3 * N3 / 5 + 557 * N4 / 1440,
            61 * N3 / 240 - 103 * N4 / 140,
            49561 * N4 / 161280
        )
        private val BETA = doubleArrayOf(
            N / 2 - 2 * N2 / 3 + 37 * N3 / 96 - N4 / 360,
            N2 / 48 + N3 / 15 - 437 * N4 / 1440,
            17 * N3 / 480 - 37 * N4 / 840,
            4397 * N4 / 161280
        )
        private val DELTA = doubleArrayOf(
            2 * N - 2 * N2 / 3 - 2 * N3 + 116 * N4 / 45,
            7 * N2 / 3 - 8 * N3 / 5 - 227 * N4 / 45,
            56 * N3 / 15 - 136 * N4 / 35,
            4279 * N4 / 630
        )

        /**
         * Converts WGS84 degrees to UTM. The zone follows the standard grid, with the exceptions
         * for south-west Norway (32V) and Svalbard (31X, 33X, 35X, 37X). UTM is defined from 80° S
         * to 84° N; beyond that the nearest band letter (C or X) is used.
         */
        fun init(lat: Double, lng: Double): UtmCoordinate {
            val longitude = normalizeLongitude(lng)
            val zone = zone(lat, longitude)
            val phi = Math.toRadians(lat)
            val deltaLambda = Math.toRadians(longitude - centralMeridian(zone))

            // Tangent of the conformal latitude.
            val sinPhi = sin(phi)
            val tau = sinh(atanh(sinPhi) - ECCENTRICITY * atanh(ECCENTRICITY * sinPhi))
            val xiPrime = atan2(tau, cos(deltaLambda))
            val etaPrime = atanh(sin(deltaLambda) / sqrt(1 + tau * tau))

            var xi = xiPrime
            var eta = etaPrime
            for (j in ALPHA.indices) {
                val k = 2.0 * (j + 1)
                xi += ALPHA[j] * sin(k * xiPrime) * cosh(k * etaPrime)
                eta += ALPHA[j] * cos(k * xiPrime) * sinh(k * etaPrime)
            }

            val easting = FALSE_EASTING + K0 * RECTIFYING_RADIUS * eta
            var northing = K0 * RECTIFYING_RADIUS * xi
            if (lat < 0) northing += FALSE_NORTHING_SOUTH

            return UtmCoordinate(
                easting = UtmCoordinateValue(easting, UtmCoordinateValue.EASTING),
                northing = UtmCoordinateValue(northing, UtmCoordinateValue.NORTHING),
                meta = CoordinateMeta(bandLetter(lat), zone)
            )
        }

        /**
         * Builds a coordinate from its parts, as typed into the UTM input.
         */
        fun init(zone: Int, letter: Char, easting: Double, northing: Double): UtmCoordinate =
            UtmCoordinate(
                easting = UtmCoordinateValue(easting, UtmCoordinateValue.EASTING),
                northing = UtmCoordinateValue(northing, UtmCoordinateValue.NORTHING),
                meta = CoordinateMeta(letter.uppercaseChar(), zone)
            )

        private fun zone(lat: Double, lng: Double): Int {
            if (lat >= 56 && lat < 64 && lng >= 3 && lng < 12) return 32
            if (lat >= 72 && lat < 84 && lng >= 0 && lng < 42) {
                return when {
                    lng < 9 -> 31
                    lng < 21 -> 33
                    lng < 33 -> 35
                    else -> 37
                }
            }
            return (floor((lng + 180) / 6).toInt() + 1).coerceIn(1, 60)
        }

        private fun bandLetter(lat: Double): Char {
            val index = floor((lat + 80) / 8).toInt().coerceIn(0, BANDS.length - 1)
            return BANDS[index]
        }

        private fun centralMeridian(zone: Int): Double = zone * 6.0 - 183.0

        /**
         * Wraps into [-180, 180), so 180 reads as -180 (zone 1).
         */
        private fun normalizeLongitude(lng: Double): Double = ((lng + 180) % 360 + 360) % 360 - 180
    }
}

/**
 * Easting or northing in metres, printed to the whole metre with its axis letter, e.g. "448252E".
 */
data class UtmCoordinateValue(val value: Double, val axis: Char) : CoordinateValue {

    override fun getDecimalValue(): Double = value

    override fun print(): String = "${value.roundToLong()}$axis"

    companion object {
        const val EASTING = 'E'
        const val NORTHING = 'N'
    }
}
