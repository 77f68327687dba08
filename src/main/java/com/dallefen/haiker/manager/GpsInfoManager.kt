/*
 * Turns a location fix into four display rows (coordinates, accuracy, altitude and speed), each a
 * GpsDataBlock with a localized label, a value converted through ConversionManager, and that
 * value's unit. getInfo and getBlankInfo both lead into getFullInfo. The blank variant passes NaN
 * for every input, so the rounding helpers below show "-" for accuracy, altitude and speed. The
 * top-level Double extensions do that rounding and text formatting.
 */
package com.dallefen.haiker.manager

import android.content.Context
import android.location.Location
import com.dallefen.haiker.R
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.util.ConversionManager
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.roundToInt

class GpsInfoManager(
    private val context: Context,
    private val conversionManager: ConversionManager
) {

    fun getInfo(location: Location): MutableList<GpsDataBlock> {
        val latitude = location.latitude
        val longitude = location.longitude
        val accuracy = location.accuracy.toDouble()
        val altitude = location.altitude
        // Location gives accuracy in metres and speed in metres per second as Floats; both are
        // widened so they share the Double conversion path.
        val speed = location.speed.toDouble()
        return getFullInfo(latitude, longitude, accuracy, altitude, speed)
    }

    fun getBlankInfo(): MutableList<GpsDataBlock> {
        return getFullInfo(
            latitude = Double.NaN,
            longitude = Double.NaN,
            accuracy = Double.NaN,
            altitude = Double.NaN,
            speedMs = Double.NaN
        )
    }

    private fun getFullInfo(
        latitude: Double,
        longitude: Double,
        accuracy: Double,
        altitude: Double,
        speedMs: Double
    ): MutableList<GpsDataBlock> {
        val coordinatesBlock = GpsDataBlock(
            name = context.getString(R.string.coordinates),
            value = conversionManager.getCoordinate(latitude, longitude).print(true),
            unit = ""
        )

        val accuracyBlock = GpsDataBlock(
            name = context.getString(R.string.accuracy),
            value = "± ${conversionManager.getAccuracy(accuracy).roundToIntString()}",
            unit = conversionManager.getAccuracyUnit()
        )

        val altitudeBlock = GpsDataBlock(
            name = context.getString(R.string.altitude),
            value = conversionManager.getElevation(altitude).roundToIntString(),
            unit = conversionManager.getElevationUnit()
        )

        val speedBlock = GpsDataBlock(
            name = context.getString(R.string.speed),
            value = conversionManager.getSpeed(speedMs).roundToDoubleString(),
            unit = conversionManager.getSpeedUnit()
        )

        // The rows are always returned in this fixed order: coordinates, accuracy, altitude,
        // speed.
        return mutableListOf(coordinatesBlock, accuracyBlock, altitudeBlock, speedBlock)
    }

}

fun Double.roundToIntString(): String {
    return if (this.isNaN()) "-" else this.roundToInt().toString()
}

/**
 * Scales by 10^decimals, rounds to the nearest whole number and scales back, e.g. 2.346.round(2) →
 * 234.6 → 235.0 → 2.35; zero or negative decimals leave the multiplier at 1.
 */
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return kotlin.math.round(this * multiplier) / multiplier
}

fun Double.roundToDoubleString(): String {
    return when {
        this.isNaN() -> "-"
        // Values below 50, negatives included, keep one decimal rounded up by CEILING, e.g. 3.21 →
        // "3.3" and 3.0 → "3". From 50 upward the value is rounded to a whole number, e.g. 63.4 →
        // "63".
        this < 50 -> {
            val df = DecimalFormat("#.#")
            df.roundingMode = RoundingMode.CEILING
            df.format(this)
        }
        else -> this.roundToIntString()
    }
}
