/*
 * Lets track-creation data remove its drawn line without depending on the map library.
 */
package com.dallefen.haiker.creator.models

interface TrackCreateLine {
    fun remove()
}
