// Stand-in for LineDataSet of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is served
// only from a repository this build cannot reach; written from what the project calls. One labelled
// series of entries and how LineChart draws it; lineWidth is in dp.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineDataSet(override val entries: List<Entry>, override val label: String) : ILineDataSet {
    override var color: Int = Color.DKGRAY
    override var fillColor: Int = Color.DKGRAY
    override var lineWidth: Float = 1f
    override var axisDependency: YAxis.AxisDependency = YAxis.AxisDependency.LEFT
    private var drawCircles = true
    private var drawFilled = false

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setDrawFilled(filled: Boolean) {
        drawFilled = filled
    }

    override fun isDrawCirclesEnabled() = drawCircles

    override fun isDrawFilledEnabled() = drawFilled
}
