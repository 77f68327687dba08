/*
 * Sorts figure lists and map lists into one of the four ListSortType orders, each time returning a
 * new list and leaving the input unchanged.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.vm.ListMapFigure

import kotlin.comparisons.compareBy

object ListController {
    fun sort(items: List<ListMapFigure>, sortType: ListSortType): List<ListMapFigure> {
        return when (sortType) {
            // Newest first reverses the ascending createdAt-then-name order, so figures with the
            // same createdAt also come out in descending name order.
            ListSortType.SORT_NEW_FIRST -> items.sortedWith(compareBy({ it.mapFigure.createdAt }, { it.mapFigure.figureName })).asReversed()
            ListSortType.SORT_OLD_FIRST -> items.sortedWith(compareBy({ it.mapFigure.createdAt }, { it.mapFigure.figureName }))
            ListSortType.SORT_AZ -> items.sortedBy { it.mapFigure.figureName }
            ListSortType.SORT_ZA -> items.sortedByDescending { it.mapFigure.figureName }
        }
    }

    fun sortMaps(items: List<MyMap>, sortType: ListSortType): List<MyMap> {
        return when (sortType) {
            // Maps use id as their age key, so a higher id counts as newer here; equal ids fall
            // back to name.
            ListSortType.SORT_NEW_FIRST -> items.sortedWith(compareBy({ it.id }, { it.name })).asReversed()
            ListSortType.SORT_OLD_FIRST -> items.sortedWith(compareBy({ it.id }, { it.name }))
            ListSortType.SORT_AZ -> items.sortedBy { it.name }
            ListSortType.SORT_ZA -> items.sortedByDescending { it.name }
        }
    }

}
