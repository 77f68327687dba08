package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapPoint

/**
 * A row of the track points list: the point's index in the track and its printed values.
 */
data class ListTrackPoint(
    val index: Int,
    val coordinates: String,
    val elevation: String,
    val timestamp: String?,
    val mapPoint: MapPoint
)
