/*
 * Pairs a text with the id of a split point.
 */
package com.dallefen.haiker.creator

data class SplitData (val text: String, val splitPointId: String)
