/*
 * Turns chart axis values into grouped decimal text with a fixed number of fraction digits,
 * followed by a space and the unit symbol.
 */
package com.dallefen.haiker.util.chart

import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

class AxisFormatter(private val symbol: String, digits: Int = 1) : ValueFormatter() {

    private var mFormat: DecimalFormat

    init {
        val buffer = StringBuffer()
        // With digits = 2 the loop builds ".00", giving the pattern "###,###,###,##0.00", so
        // 1234.5 prints as "1,234.50"; with digits = 0 no decimal point is added.
        repeat(digits) {
            if (it == 0) {
                buffer.append(".")
            }
            buffer.append("0")
        }
        mFormat = DecimalFormat("###,###,###,##0$buffer")
    }

    override fun getFormattedValue(value: Float): String {
        return "${mFormat.format(value)} $symbol"
    }
}
