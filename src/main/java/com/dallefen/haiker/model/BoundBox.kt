package com.dallefen.haiker.model

/**
 * A latitude/longitude box: ws is the south-west corner, en the north-east one. xmin/ymin and
 * xmax/ymax name the same corners as (latitude, longitude) pairs.
 */
data class BoundBox(
    val wsLat: Double,
    val enLat: Double,
    val wsLon: Double,
    val enLon: Double
) {
    val xmin: Double get() = wsLat
    val ymin: Double get() = wsLon
    val xmax: Double get() = enLat
    val ymax: Double get() = enLon
}
