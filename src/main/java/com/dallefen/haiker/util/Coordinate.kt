/*
 * Base for a printable latitude/longitude pair. print puts the optional meta first, then both
 * axes, either on separate lines or joined by ", ".
 */
package com.dallefen.haiker.util

abstract class Coordinate(
    open val latitude: CoordinateValue,
    open val longitude: CoordinateValue,
    open val meta: CoordinateMeta? = null
) {
    fun print(twoLines: Boolean): String {
        val separator = if (twoLines) "\n" else " "
        var coordinate = ""
        meta?.let { coordinate += "${it.print()}${separator}" }
        return if (twoLines)
            "${coordinate}${latitude.print()}\n${longitude.print()}"
        else
            "${coordinate}${latitude.print()}, ${longitude.print()}"
    }
}
