/*
 * Crops a bitmap to the smallest rectangle whose edge rows and columns are not made up entirely of
 * the given color. Rows are scanned from the top and then the bottom, and columns only within the
 * rows that are kept.
 */
package com.dallefen.draw

import android.graphics.Bitmap
import android.graphics.Color

import java.util.Arrays

fun Bitmap.trim(color: Int = Color.TRANSPARENT): Bitmap {
    var top = 0
    var bottom = height
    var left = 0
    var right = width

    // One buffer is reused for every row read; mask is a full row of the target color, compared as
    // exact ARGB ints.
    var row = IntArray(this.width)
    val mask = IntArray(this.width)
    for (i in mask.indices) mask[i] = color

    // TOP
    for (y in 0 until bottom) {
        getPixels(row, 0, this.width, 0, y, this.width, 1)
        if (!Arrays.equals(mask, row)) {
            // If every row matches the mask, all bounds stay unchanged and the whole bitmap is
            // returned.
            top = y
            break
        }
    }

    // BOTTOM
    for (y in bottom - 1 downTo top) {
        getPixels(row, 0, this.width, 0, y, this.width, 1)
        if (!Arrays.equals(mask, row)) {
            bottom = y + 1
            break
        }
    }

    // Column buffers cover only the kept row band, bottom minus top pixels tall.
    row = IntArray(bottom - top)
    val mask2 = IntArray(bottom - top)
    for (i in mask2.indices) mask2[i] = color

    // LEFT
    for (x in 0 until right) {
        getPixels(row, 0, 1, x, top, 1, bottom - top)
        if (!Arrays.equals(mask2, row)) {
            left = x
            break
        }
    }

    // RIGHT
    for (x in right - 1 downTo left) {
        getPixels(row, 0, 1, x, top, 1, bottom - top)
        if (!Arrays.equals(mask2, row)) {
            right = x + 1
            break
        }
    }

    // Example: on a 10x10 transparent bitmap with one opaque pixel at x=3, y=4, the bounds are top
    // 4, bottom 5, left 3 and right 4, giving a 1x1 bitmap.
    return Bitmap.createBitmap(this, left, top, right - left, bottom - top)
}
