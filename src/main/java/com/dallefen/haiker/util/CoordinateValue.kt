package com.dallefen.haiker.util

/**
 * Pairs the numeric value with its display text for one axis.
 */
interface CoordinateValue {
    val decimalValue: Double
    fun print(): String
}
