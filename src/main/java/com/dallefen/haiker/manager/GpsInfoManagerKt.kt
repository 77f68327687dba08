@file:JvmName("GpsInfoManagerKt")

package com.dallefen.haiker.manager

import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.roundToInt

fun Double.roundToIntString(): String {
    // The NaN check must come first, because roundToInt throws on NaN.
    return if (this.isNaN()) "-" else this.roundToInt().toString()
}

/**
 * For example, 3.14159.round(2) gives 314.159, which rounds to 314 and then back to 3.14. With
 * zero or negative decimals the multiplier stays 1.
 */
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return kotlin.math.round(this * multiplier) / multiplier
}

fun Double.roundToDoubleString(): String {
    return when {
        this.isNaN() -> "-"
        // Below 50 the value gets one decimal, rounded up, so 12.31 becomes "12.4". From 50 up it
        // is shown as a whole number.
        this < 50 -> {
            val df = DecimalFormat("#.#")
            df.roundingMode = RoundingMode.CEILING
            df.format(this)
        }
        else -> this.roundToIntString()
    }
}
