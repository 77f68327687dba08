/*
 * Default paint settings: opaque black color and an 8-pixel stroke.
 */
package com.dallefen.draw.widget

import android.graphics.Color

data class PaintOptions(
    var color: Int = Color.BLACK,
    var strokeWidth: Float = 8f,
    var alpha: Int = 255,
)
