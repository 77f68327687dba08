package com.dallefen.haiker.model

/**
 * A figure shown as selected on the map while selected; unselect draws it as before.
 */
interface SelectedMapFigure {
    fun select()
    fun unselect()
}
