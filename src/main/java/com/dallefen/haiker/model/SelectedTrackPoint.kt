/*
 * Selection for one track point's marker. Select swaps the marker's icon to the selected dot from
 * GoogleFiguresCreator, and unselect puts the plain dot back.
 */
package com.dallefen.haiker.model

import com.dallefen.haiker.creator.figures.GoogleFiguresCreator
import com.google.android.gms.maps.model.Marker

class SelectedTrackPoint(override val id: String, private val marker: Marker) : SelectedTrackMarker {
    override fun select() {
        marker.setIcon(GoogleFiguresCreator.dotIconSelected)
    }

    override fun unselect() {
        marker.setIcon(GoogleFiguresCreator.dotIcon)
    }
}
