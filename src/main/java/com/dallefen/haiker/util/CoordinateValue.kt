/*
 * One axis of a coordinate, giving its decimal number and its display text.
 */
package com.dallefen.haiker.util

interface CoordinateValue {
    fun getDecimalValue(): Double
    fun print(): String
}
