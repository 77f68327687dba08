/*
 * Converts raw metric inputs (meters, meters per second, decimal degrees) into numbers and display
 * text for the unit systems stored in Preferences. The preference is read on every call, so a
 * change takes effect on the next call. Each value getter has a label getter: getDistance with
 * getChartX, getElevation with getElevationUnit, getSpeed with getSpeedUnit, and getAccuracy with
 * getAccuracyUnit. Use each pair under the same preference so value and label agree. The companion
 * object holds the conversion factors and the degree-splitting helpers used by the coordinate
 * methods.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.Config
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.manager.round
import com.dallefen.haiker.util.coordinates.UtmCoordinate
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

class ConversionManager(private val preferences: Preferences) {

    /**
     * Metric switches to km at 1000 m, e.g. 1500 m gives "1.50 km". Imperial switches to miles
     * once the value reaches 1 mi, e.g. 1000 m is 0.62 mi, so it prints "3280.84 ft" or "1093.61
     * yd". Nautical always prints miles with three decimals.
     */
    fun getPrintDistance(meters: Double): String =
        when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> if (meters < 1000) "%d m".format(Locale.US, meters.roundToInt())
                                         else "%.2f km".format(Locale.US, meters / 1000f)
            DistanceUnitSystem.ImperialFt -> if (meters * MetersToMiles >= 1) "%.2f mi".format(Locale.US, meters * MetersToMiles) else "%.2f ft".format(Locale.US, meters * MetersToFt)
            DistanceUnitSystem.ImperialYd -> if (meters * MetersToMiles >= 1) "%.2f mi".format(Locale.US, meters * MetersToMiles) else "%.2f yd".format(Locale.US, meters * MetersToYards)
            DistanceUnitSystem.NauticalMiles -> "%.3f nm".format(Locale.US, meters * MetersToNm)
        }

    /**
     * Numeric counterpart of getPrintDistance, in the unit named by getChartX and with no switch
     * to a smaller unit. Both imperial choices give miles, e.g. 1000 m gives 1.0 km, 0.621371 mi
     * or 0.539957 nm.
     */
    fun getDistance(meters: Double): Double =
        when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> (meters / 1000)
            DistanceUnitSystem.ImperialFt,
            DistanceUnitSystem.ImperialYd -> (meters * MetersToMiles)
            DistanceUnitSystem.NauticalMiles -> (meters * MetersToNm)
        }

    /**
     * NaN marks a missing elevation and prints as a dash with the unit label. Otherwise meters and
     * feet round to whole numbers and kilometers keep three decimals.
     */
    fun getPrintElevation(meters: Double): String {
        val unit = preferences.elevationUnitSystem
        return if (meters.isNaN()) {
            "- ${unit.unit}"
        } else {
            val elevation = getElevation(meters)
            when (unit) {
                ElevationUnitSystem.Meters -> "%d m".format(Locale.US, elevation.roundToInt())
                ElevationUnitSystem.Kilometers -> "%.3f km".format(Locale.US, elevation)
                ElevationUnitSystem.Feet -> "%d ft".format(Locale.US, elevation.roundToInt())
            }
        }
    }

    /**
     * Returns a number rather than text, and maps NaN to 0.0. The conversion follows the stored
     * elevation preference through getElevation; unitSystem only selects the rounding.
     */
    fun getPrintElevation(meters: Double, unitSystem: ElevationUnitSystem): Double =
        when(unitSystem) {
            ElevationUnitSystem.Meters -> {
                if (meters.isNaN()) 0.0 else getElevation(meters).roundToInt().toDouble()
            }
            ElevationUnitSystem.Kilometers -> {
                if (meters.isNaN()) 0.0 else getElevation(meters).round(3)
            }
            ElevationUnitSystem.Feet -> {
                if (meters.isNaN()) 0.0 else getElevation(meters).roundToInt().toDouble()
            }
        }

    /**
     * Converts meters to the preferred elevation unit; getElevationToMeters is the reverse.
     */
    fun getElevation(meters: Double): Double {
        var elevation = meters
        when(preferences.elevationUnitSystem) {
            ElevationUnitSystem.Meters -> {}
            ElevationUnitSystem.Kilometers -> elevation /= 1000
            ElevationUnitSystem.Feet -> elevation *= MetersToFt
        }
        return elevation
    }

    /**
     * Turns a value entered in the given unit back into meters, e.g. 1000 ft / 3.28084 ≈ 304.8 m,
     * and 2 km gives 2000 m.
     */
    fun getElevationToMeters(value: Double, unit: ElevationUnitSystem): Double {
        var elevation = value
        when(unit) {
            ElevationUnitSystem.Meters -> {}
            ElevationUnitSystem.Kilometers -> elevation *= 1000
            ElevationUnitSystem.Feet -> elevation /= MetersToFt
        }
        return elevation
    }

    /**
     * Axis label for the values from getDistance, so both imperial systems show miles.
     */
    fun getChartX(): String =
        when(preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> "km"
            DistanceUnitSystem.ImperialFt,
            DistanceUnitSystem.ImperialYd -> "mi"
            DistanceUnitSystem.NauticalMiles -> "nm"
        }

    fun getElevationUnit(): String =
        preferences.elevationUnitSystem.unit

    /**
     * Input is meters per second, e.g. 10 m/s gives 36 km/h, 22.37 mph or 19.44 knots.
     */
    fun getSpeed(speedMs: Double): Double =
        when(preferences.speedUnitSystem) {
            SpeedUnitSystem.Ms -> speedMs
            SpeedUnitSystem.Kmh -> (speedMs * 3.6)
            SpeedUnitSystem.Mph -> (speedMs * 2.23694)
            SpeedUnitSystem.Knots -> (speedMs * 1.94384)
        }

    fun getSpeedUnit(): String =
        preferences.speedUnitSystem.unit

    /**
     * Accuracy stays a short distance, so nautical miles fall back to meters and imperial uses
     * feet or yards instead of miles.
     */
    fun getAccuracy(meters: Double): Double =
        when(preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric,
            DistanceUnitSystem.NauticalMiles -> meters
            DistanceUnitSystem.ImperialFt -> meters * MetersToFt
            DistanceUnitSystem.ImperialYd -> meters * MetersToYards
        }

    fun getAccuracyUnit(): String =
        when(preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric,
            DistanceUnitSystem.NauticalMiles -> "m"
            DistanceUnitSystem.ImperialFt -> "ft"
            DistanceUnitSystem.ImperialYd-> "yd"
        }

    /**
     * If either axis is NaN, the result is a dash placeholder in DD form, whatever system is
     * chosen. DD keeps six decimals, DMS and DDM split each axis through the companion helpers,
     * and UTM is built from both axes together by UtmCoordinate.
     */
    fun getCoordinate(lat: Double, lng: Double): Coordinate {
        if (lat.isNaN() || lng.isNaN())
            return DDCoordinate(DDCoordinateValue("-"), DDCoordinateValue("-"))
        return when(preferences.coordinatesSystem) {
            CoordinatesSystem.DD -> DDCoordinate(
                DDCoordinateValue("%.6f".format(Locale.US, lat)),
                DDCoordinateValue("%.6f".format(Locale.US, lng))
            )
            CoordinatesSystem.DMS -> DmsCoordinate(
                decimalToDms(lat, CardinalDirection.Latitude),
                decimalToDms(lng, CardinalDirection.Longitude)
            )
            CoordinatesSystem.DDM -> DDMCoordinate(
                decimalToDDM(lat, CardinalDirection.Latitude),
                decimalToDDM(lng, CardinalDirection.Longitude)
            )
            CoordinatesSystem.UTM -> UtmCoordinate.init(lat, lng)
        }
    }

    /**
     * Prints a single axis for DD, DMS and DDM. UTM falls to the else branch and throws, so
     * callers must catch the exception or use getCoordinate.
     */
    @Throws(Exception::class)
    fun getLatitude(lat: Double): String =
        when(preferences.coordinatesSystem) {
            CoordinatesSystem.DD -> "%.6f".format(Locale.US, lat)
            CoordinatesSystem.DMS -> decimalToDms(lat, CardinalDirection.Latitude).print()
            CoordinatesSystem.DDM -> decimalToDDM(lat, CardinalDirection.Latitude).print()
            else -> throw Exception("Not supported")
        }

    /**
     * Longitude twin of getLatitude, which also throws for UTM.
     */
    @Throws(Exception::class)
    fun getLongitude(lng: Double): String =
        when(preferences.coordinatesSystem) {
            CoordinatesSystem.DD -> "%.6f".format(Locale.US, lng)
            CoordinatesSystem.DMS -> decimalToDms(lng, CardinalDirection.Longitude).print()
            CoordinatesSystem.DDM -> decimalToDDM(lng, CardinalDirection.Longitude).print()
            else -> throw Exception("Not supported")
        }

    /**
     * Holds the per-meter conversion factors and the axis splitting shared by getCoordinate,
     * getLatitude and getLongitude.
     */
    companion object {
        const val MetersToFt = 3.28084
        const val MetersToMiles = 0.000621371
        const val MetersToNm = 0.000539956803
        const val MetersToYards = 1.09361

        /**
         * Works on the absolute value and carries the sign only in the direction letter. E.g.
         * 38.889722 gives degrees 38; 0.889722 × 60 = 53.383, so minutes 53; 0.38332 × 60 =
         * 22.9992, so seconds "22.999"; direction "N".
         */
        fun decimalToDms(coordinate: Double, direction: CardinalDirection): DmsCoordinateValue {
            val absolute = abs(coordinate)
            val degrees = floor(absolute)
            val minutesNotTruncated = (absolute - degrees) * 60
            val minutes = floor(minutesNotTruncated)
            val seconds = (minutesNotTruncated - minutes) * 60

            // Zero counts as positive, so the equator and prime meridian print N and E.
            val cardinalDirection = when (direction) {
                CardinalDirection.Latitude -> if (coordinate >= 0) "N" else "S"
                CardinalDirection.Longitude -> if (coordinate >= 0) "E" else "W"
            }

            return DmsCoordinateValue(
                degrees.toInt().toString(),
                minutes.roundToInt().toString(),
                secondsFormat.format(abs(seconds)),
                cardinalDirection
            )
        }

        /**
         * Like decimalToDms but keeps fractional minutes. E.g. -77.008889 gives degrees 77,
         * 0.008889 × 60 = "0.533" minutes, and "W".
         */
        fun decimalToDDM(coordinate: Double, direction: CardinalDirection): DDMCoordinateValue {
            val absolute = abs(coordinate)
            val degrees = floor(absolute)
            val minutes = (absolute - degrees) * 60

            val cardinalDirection = when (direction) {
                CardinalDirection.Latitude -> if (coordinate >= 0) "N" else "S"
                CardinalDirection.Longitude -> if (coordinate >= 0) "E" else "W"
            }

            return DDMCoordinateValue(
                degrees.toInt().toString(),
                ddmMinutesFormat.format(minutes),
                cardinalDirection
            )
        }

        /**
         * Both formats always show three decimals, using the symbols from Config.
         */
        private val secondsFormat = DecimalFormat("0.000", Config.decimalFormatSymbols)
        private val ddmMinutesFormat = DecimalFormat("0.000", Config.decimalFormatSymbols)
    }
}
