// Stand-in for ILineDataSet of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is served
// only from a repository this build cannot reach; written from what the project calls. What
// LineChart reads from a series to draw it.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry

interface ILineDataSet {
    val label: String
    val entries: List<Entry>
    val color: Int
    val fillColor: Int
    val lineWidth: Float
    val axisDependency: YAxis.AxisDependency

    fun isDrawCirclesEnabled(): Boolean

    fun isDrawFilledEnabled(): Boolean
}
