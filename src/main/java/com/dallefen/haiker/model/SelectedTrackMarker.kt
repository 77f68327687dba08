package com.dallefen.haiker.model

/**
 * A selected point of a track being created or split.
 *
 * @param id - the id of the track point.
 */
interface SelectedTrackMarker : SelectedMapFigure {
    val id: String
}
