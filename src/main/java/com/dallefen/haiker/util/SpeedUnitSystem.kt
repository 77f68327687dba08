/*
 * Speed units, each with a numeric id, a long description and a short unit label.
 */
package com.dallefen.haiker.util

enum class SpeedUnitSystem(val systemId: Int,  val description: String, val unit: String) {
    Ms(0,"Meters per second (m/s)", "m/s"),
    Kmh(1,"Kilometers per hour (km/h)", "km/h"),
    Mph(2, "Miles per hour (mph)", "mph"),
    Knots(3, "Knots (kn)", "kn");
}
