package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import java.io.Serializable

/**
 * A row of the figures lists: the figure with its meta text, ascent, descent and start-stop time.
 * ascend/descend/time and ascent/descent/startStopTime name the same values.
 */
data class ListMapFigure(
    val mapFigure: MapFigure,
    val meta: String = "",
    val ascend: String = "",
    val descend: String = "",
    val time: String? = null
) : Serializable {
    val ascent: String get() = ascend
    val descent: String get() = descend
    val startStopTime: String? get() = time
}
