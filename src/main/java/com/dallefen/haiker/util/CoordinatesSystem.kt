/*
 * Selectable coordinate formats. systemId is a numeric identifier, and description shows a sample
 * rendering.
 */
package com.dallefen.haiker.util

enum class CoordinatesSystem(val systemId: Int, val description: String, val unit: String) {
    DD(0, "DD (38.889722, 77.008889)", "DD"),
    DMS(1, "DMS (38° 53′ 23″ N, 77° 00′ 32″ E)", "DMS"),
    DDM(2, "DDM (38° 53.383 N, 77° 0.533 E)", "DDM"),
    UTM(3, "UTM", "UTM")
}
