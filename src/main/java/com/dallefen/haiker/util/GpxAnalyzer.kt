/*
 * Summarizes a Track in one pass over its points: total distance, summed ascent and descent, start
 * and end timestamps, and optionally elevation and heart-rate line datasets plotted against
 * cumulative distance. ConversionManager converts only the chart axes to display units, while the
 * returned distance stays in the units of point.distance.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Color
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

class GpxAnalyzer(private val conversionManager: ConversionManager) {
    fun getInfo(context: Context, track: Track, includeChartData: Boolean): GpxInfo {
        val points = track.points
        var chartData: LineDataSet?
        val chartDataList = ArrayList<Entry>()
        val chartHRDataList = ArrayList<Entry>()
        var distance = 0.0
        var ascent = 0.0
        var descent = 0.0
        // Only read from the second point on, so its starting 0.0 never counts as a climb.
        var prevElev = 0.0
        // Each step adds the distance to the next point; the last has none. Fewer than two points
        // gives all zeros.
        for(i in 0 until points.size){
            val point = points[i]
            val next = points.getOrNull(i+1)
            // x is the distance covered before this point, so the first entry sits at 0.
            val xF = conversionManager.getDistance(distance).toFloat()
            val yF = conversionManager.getElevation(point.elevation).toFloat()
            if(includeChartData) {
                chartDataList.add(Entry(xF, yF, point))
                if (point.hr != null) {
                    chartHRDataList.add(Entry(xF, point.hr.toFloat()))
                }
            }
            if (next != null) distance += point.distance(next)
            // Elevations 100, 120, 110 give ascent 20 and descent 10; equal neighbours add
            // nothing.
            if(i > 0){
                if(prevElev < point.elevation){
                    ascent += point.elevation - prevElev
                }else if(prevElev > point.elevation){
                    descent += prevElev - point.elevation
                }
            }
            prevElev = point.elevation
        }
        // No elevation chart when every elevation is 0.0 or the track is empty.
        if (points.any { it.elevation != 0.0 } && includeChartData) {
            chartData = LineDataSet(chartDataList, String.format("%s, %s", context.getString(R.string.elevation), conversionManager.getElevationUnit()))
            chartData.apply {
                setDrawCircles(false)
                setDrawFilled(true)
                lineWidth = 0.3f
                fillColor = Color.parseColor("#81c784")
                color = Color.parseColor("#81c784")
            }
        } else {
            chartData = null
        }
        // A heart-rate chart exists only if at least one point had hr.
        var chartHRData: LineDataSet?
        if (chartHRDataList.isNotEmpty() && includeChartData) {
            chartHRData = LineDataSet(chartHRDataList, String.format("%s, %s", context.getString(R.string.heart_rate), "BPM"))
            chartHRData.apply {
                setDrawCircles(false)
                setDrawFilled(false)
                lineWidth = 0.6f
                color = Color.parseColor("#FF4747")
            }
        } else {
            chartHRData = null
        }

        // Times come from the first and last point and are null for an empty track.
        return GpxInfo(distance, chartData, chartHRData, ascent, descent,
                points.firstOrNull()?.timeStamp, points.lastOrNull()?.timeStamp)
    }
}
