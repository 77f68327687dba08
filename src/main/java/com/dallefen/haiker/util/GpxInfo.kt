/*
 * Carries getInfo's results: unconverted distance, ascent, descent, optional elevation and
 * heart-rate charts, and first and last timestamps.
 */
package com.dallefen.haiker.util

import com.github.mikephil.charting.data.LineDataSet
import java.util.Date

data class GpxInfo(val distance: Double,
                   val chartData: LineDataSet?,
                   val hrData: LineDataSet?,
                   val ascent: Double,
                   val descent: Double,
                   val startTime: Date?,
                   val endTime: Date?
)
