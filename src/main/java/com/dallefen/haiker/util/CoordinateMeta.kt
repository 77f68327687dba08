/*
 * Prints zone then letter, e.g. zone 33 with 'U' gives "33U".
 */
package com.dallefen.haiker.util

data class CoordinateMeta(val letter: Char, val zone: Int) {
    fun print(): String {
        return "${zone}${letter}"
    }
}
