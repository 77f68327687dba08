// Stand-in for ValueFormatter of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is
// served only from a repository this build cannot reach; written from what the project calls.
// Turns a chart value into label text; LineChart labels its axes with the default one.
package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

open class ValueFormatter {
    private val format = DecimalFormat("#,##0.#")

    open fun getFormattedValue(value: Float): String = format.format(value)
}
