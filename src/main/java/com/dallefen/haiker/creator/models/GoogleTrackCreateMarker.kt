package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint
import com.google.android.gms.maps.model.Marker

/**
 * Adapts a Google marker to TrackCreateMarker; the id is the marker's tag, set by addTrackDot.
 */
class GoogleTrackCreateMarker(val marker: Marker) : TrackCreateMarker {
    override val id: String
        get() = marker.tag as String

    override fun setPosition(mapPoint: MapPoint) {
        marker.position = mapPoint.geoPoint
    }

    override fun remove() {
        marker.remove()
    }
}
