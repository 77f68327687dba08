/*
 * Finds and removes figures on a map that repeat another figure's points, logging repository
 * errors through Lg instead of throwing them.
 */
package com.dallefen.haiker.util

import app.logger.Lg
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.repository.FiguresRepository

class DuplicatesHandler(private val figuresRepository: FiguresRepository) {

    // Figures whose points repeat those of an earlier figure on the map.
    fun find(mapId: Int): List<MapFigure>? {
        return try {
            val figures = figuresRepository.getFigures(mapId)
            val seen: MutableSet<Any?> = HashSet()
            // The first figure with given points passes seen.add and is kept; later ones with
            // equal points fail it.
            val unique = figures.filter { seen.add(it.points) }
            figures - unique.toSet()
        } catch (exception: Exception) {
            Lg.exception(exception)
            // Null means the lookup failed, unlike an empty list, which means no duplicates.
            null
        }
    }

    fun delete(figures: List<MapFigure>): Boolean {
        return try {
            figuresRepository.delete(figures)
            true
        } catch (exception: Exception) {
            Lg.exception(exception)
            // False tells the caller the delete failed.
            false
        }
    }
}
