/*
 * A list of ListMapFigure values paired with a selectAll flag, which defaults to false.
 */
package com.dallefen.haiker.vm

data class ImportFigures(
    val figures: List<ListMapFigure>,
    val selectAll: Boolean = false
)
