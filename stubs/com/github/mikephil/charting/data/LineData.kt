// Stand-in for LineData of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is served only
// from a repository this build cannot reach; written from what the project calls. The series a
// LineChart shows.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineData(dataSets: List<ILineDataSet>) {
    val dataSets: List<ILineDataSet> = dataSets.toList()
}
