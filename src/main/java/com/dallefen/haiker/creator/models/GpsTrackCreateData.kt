/*
 * Holds the points of a GPS-recorded track and its drawn line; clearTrack removes the line first,
 * then empties the points.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

data class GpsTrackCreateData(val points: MutableList<MapPoint> = mutableListOf(), var polyline: TrackCreateLine? = null) {

    fun removeLine() {
        polyline?.remove()
        polyline = null
    }

    fun clearTrack() {
        removeLine()
        points.clear()
    }

    fun getDistance() = MapPoint.getDistance(points)
}
