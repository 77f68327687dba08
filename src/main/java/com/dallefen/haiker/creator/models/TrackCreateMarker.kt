/*
 * Map-independent handle to a track point's marker, used to identify, move or remove it.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

interface TrackCreateMarker {
    val id: String
    fun setPosition(mapPoint: MapPoint)
    fun remove()
}
