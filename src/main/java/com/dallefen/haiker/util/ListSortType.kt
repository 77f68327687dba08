/*
 * Four list orders keyed by an int id; byId turns unknown ids into SORT_NEW_FIRST.
 */
package com.dallefen.haiker.util

enum class ListSortType(val id: Int) {
    SORT_NEW_FIRST(0),
    SORT_OLD_FIRST(1),
    SORT_AZ(2),
    SORT_ZA(3);

    companion object {
        fun byId(id: Int) = values().firstOrNull { it.id == id } ?: ListSortType.SORT_NEW_FIRST
    }
}
