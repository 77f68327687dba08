/*
 * Holds a track under construction: its points, each with its own map marker, plus the line
 * connecting them.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

data class TrackCreateData(
    val id: String = "",
    val points: MutableList<TrackPoint> = mutableListOf(),
    var polyline: TrackCreateLine? = null
) {
    fun removeLine() {
        polyline?.remove()
        polyline = null
    }

    fun clearTrack() {
        removeLine()
        // Each point's marker is removed from the map before the list is emptied, so none are left
        // behind.
        points.forEach { it.marker.remove() }
        points.clear()
    }

    /**
     * The distance is measured over the points' positions in list order.
     */
    fun getDistance() = MapPoint.getDistance(points.map { it.point })
}
