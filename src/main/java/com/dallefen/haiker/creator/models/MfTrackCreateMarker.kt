/*
 * Adapts an MfTrackDot to TrackCreateMarker, forwarding id lookups, position updates and removal
 * to the wrapped dot.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.wrappers.mapsforge.MfTrackDot

class MfTrackCreateMarker(var marker: MfTrackDot): TrackCreateMarker {
    /**
     * The id is read from the current dot on each access, because marker can be replaced.
     */
    override val id: String
        get() = marker.id

    override fun setPosition(mapPoint: MapPoint) {
        marker.setPoint(mapPoint)
    }

    override fun remove() {
        marker.remove()
    }
}
