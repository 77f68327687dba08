package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import java.io.Serializable

/**
 * A row of the figures lists: the figure with its meta text, ascent, descent and start-stop time.
 */
data class ListMapFigure(
    val mapFigure: MapFigure,
    val meta: String = "",
    val ascent: String = "",
    val descent: String = "",
    val startStopTime: String? = null
) : Serializable
