package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure

/**
 * Outcome of a duplicate check on map figures, either carrying the duplicates or none.
 */
sealed class MyMapsAction {
    data class DuplicatesFound(val duplicates: List<MapFigure>) : MyMapsAction()
    object DuplicatesNotFound : MyMapsAction()
}
