/*
 * Pairs a track point's id and map marker with a position that can be changed in place.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

data class TrackPoint(val id: String, val marker: TrackCreateMarker, var point: MapPoint)
