/*
 * Keeps a decimal-degree value as text; print returns it as stored.
 */
package com.dallefen.haiker.util

data class DDCoordinateValue(
    val coordinate: String
) : CoordinateValue {
    override fun print(): String {
        return coordinate
    }

    override fun getDecimalValue(): Double {
        // Empty or non-numeric text reads as 0.0 instead of throwing.
        return coordinate.toDoubleOrNull() ?: 0.0
    }
}
