/*
 * Wraps a Google Maps polyline as a TrackCreateLine; remove takes it off the map and drops the
 * reference.
 */
package com.dallefen.haiker.creator.models

import com.google.android.gms.maps.model.Polyline

class GoogleTrackCreateLine(var polyline: Polyline?): TrackCreateLine {

    override fun remove() {
        polyline?.remove()
        polyline = null
    }
}
