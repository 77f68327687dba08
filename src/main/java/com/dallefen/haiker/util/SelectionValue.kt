/*
 * Pairs a selectable value with the text label shown for it in a list.
 */
package com.dallefen.haiker.util

data class SelectionValue<T>(val value: T, val text: String)
