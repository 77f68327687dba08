/*
 * Selection for a waypoint's marker. Both icons are looked up from GoogleFiguresCreator for this
 * waypoint, so the selected and plain looks follow the waypoint's own icon setting.
 */
package com.dallefen.haiker.model

import com.dallefen.haiker.creator.figures.GoogleFiguresCreator
import com.google.android.gms.maps.model.Marker

class SelectedWaypoint(private val marker: Marker, val waypoint: WayPoint) : SelectedMapFigure {
    override fun select() {
        marker.setIcon(GoogleFiguresCreator.getSelectedWaypointIcon(waypoint))
    }

    override fun unselect() {
        marker.setIcon(GoogleFiguresCreator.getWaypointIcon(waypoint))
    }
}
