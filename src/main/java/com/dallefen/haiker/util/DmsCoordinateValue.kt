/*
 * Stores degrees, minutes, seconds and a hemisphere letter as text, prints them with prime marks
 * and converts them to signed decimal degrees.
 */
package com.dallefen.haiker.util

data class DmsCoordinateValue(
    val degrees: String,
    val minutes: String,
    val seconds: String,
    val direction: String,
) : CoordinateValue {
    override fun print(): String {
        return "$degrees° $minutes′ $seconds″ $direction"
    }

    override fun getDecimalValue(): Double {
        val value = degrees.toDouble() + (minutes.toDouble() / 60.0) +
                (seconds.toDouble() / 3600.0)
        // S or W makes the result negative.
        return if (direction == "S" || direction == "W") {
            0.0 - value
        } else {
            value
        }
    }
}
