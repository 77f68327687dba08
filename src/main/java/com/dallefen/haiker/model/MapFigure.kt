package com.dallefen.haiker.model

import com.dallefen.haiker.Type
import java.io.Serializable

/**
 * What tracks and waypoints share: the lists, the map and the exporters work on this.
 */
abstract class MapFigure : Serializable {
    abstract var id: String
    abstract var figureName: String
    abstract var figureDescription: String
    abstract val type: Type
    abstract val points: List<MapPoint>
    abstract var createdAt: Long
    abstract var isVisible: Boolean

    /** The map (MyMap id) the figure belongs to. */
    abstract var group: Int
}
