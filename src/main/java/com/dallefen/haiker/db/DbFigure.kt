/*
 * Holds one figure's stored fields as plain strings and integers.
 */
package com.dallefen.haiker.db

import com.dallefen.haiker.Type

data class DbFigure(
    var id: String,
    var name: String,
    var description: String,
    var color: String,
    var type: Int,
    var group: Int,
    var coordinates: String,
) {
    /**
     * Derived again on every read, so it follows later changes to type.
     */
    val figureType: Type get() = Type.fromId(this.type)
}
