/*
 * Lists elevation units, each with a numeric systemId, a display label and a short unit suffix.
 */
package com.dallefen.haiker.util

enum class ElevationUnitSystem(val systemId: Int, val description: String, val unit: String) {
    Meters(systemId = 0, description = "Meters (m)", unit = "m"),
    Kilometers(systemId = 1, description = "Kilometers (km)", unit = "km"),
    Feet(systemId = 2, description = "Feet (ft)", unit = "ft")
}
