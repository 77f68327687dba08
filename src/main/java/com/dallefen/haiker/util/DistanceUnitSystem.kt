/*
 * Lists the distance unit systems, each with a numeric systemId and a label naming its units.
 */
package com.dallefen.haiker.util

enum class DistanceUnitSystem(val systemId: Int, val description: String) {
    Metric(systemId = 0, description = "Metric (m/km)"),
    ImperialFt(systemId = 1, description = "Imperial (ft/mi)"),
    ImperialYd(systemId = 2, description = "Imperial (yd/mi)"),
    NauticalMiles(systemId = 3, description = "Nautical Miles (nm)")
}
