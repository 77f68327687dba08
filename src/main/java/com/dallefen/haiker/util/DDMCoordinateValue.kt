/*
 * Stores degrees, decimal minutes and a hemisphere letter as text, and converts them back to
 * signed decimal degrees.
 */
package com.dallefen.haiker.util

data class DDMCoordinateValue(
    val degrees: String,
    val minutes: String,
    val direction: String,
) : CoordinateValue {
    override fun print(): String {
        return "$degrees° $minutes' $direction"
    }

    override fun getDecimalValue(): Double {
        val value = degrees.toDouble() + (minutes.toDouble() / 60.0)
        // For example 12, 30.5, W gives -(12 + 0.508333) = -12.508333.
        return if (direction == "S" || direction == "W") {
            0.0 - value
        } else {
            value
        }
    }
}
