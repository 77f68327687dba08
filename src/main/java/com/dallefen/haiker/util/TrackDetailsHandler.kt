/*
 * Fills a track details panel in two phases. First, show writes the name and description from the
 * Track straight away and covers the stats with a progress indicator. Then it launches a coroutine
 * that asks the analyzer for distance, elevation, start and end times and chart datasets, and
 * writes them back into the views. Only one load is kept: a later show or a hide cancels the
 * previous job first. hide clears the panel only while it is visible.
 */
package com.dallefen.haiker.util

import android.text.method.ScrollingMovementMethod
import android.view.View
import app.core.util.Utils
import com.dallefen.haiker.databinding.TrackDetailsViewBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.extension.gone
import com.dallefen.haiker.extension.invisible
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.extension.showHtml
import com.dallefen.haiker.extension.visible
import com.dallefen.haiker.model.Track
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TrackDetailsHandler(
    private val preferences: Preferences,
    private val conversion: ConversionManager,
    private val gpxAnalyzer: GpxAnalyzer
) {
    /**
     * Holds the load started by the latest show so that a later show or hide can cancel it; hide
     * sets it back to null.
     */
    private var trackDetailsLoadingJob: Job? = null
    /**
     * The base dispatcher is IO, but show launches with Dispatchers.Main, so the loading coroutine
     * starts on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun show(trackDetails: TrackDetailsViewBinding, track: Track, callback: (Track) -> Unit) {
        trackDetails.root.visible()

        trackDetails.trackProgress.show()
        trackDetails.info.invisible()
        // At first the row shows only if the track has elevation; the posted block later sets it
        // again from the analyzed ascent and descent.
        trackDetails.ascentDescent.setVisible(track.hasElevation())
        trackDetails.name.text = track.name
        trackDetails.trackDescription.showHtml(track.description)
        trackDetails.trackDescription.movementMethod = ScrollingMovementMethod()
        trackDetails.trackDescription.visible(track.description.isNotEmpty())
        trackDetails.actions.setOnClickListener {
            callback.invoke(track)
        }
        // The chart is left invisible, keeping its space, when it may be filled, and gone
        // otherwise; the posted block later sets its visibility from whether chart data came back.
        if (preferences.showTrackChart && track.hasElevation()) {
            trackDetails.chart.invisible()
        } else {
            trackDetails.chart.gone()
        }

        // Cancels a load still running for an earlier track so that its results cannot overwrite
        // this one.
        trackDetailsLoadingJob?.cancel()
        trackDetailsLoadingJob = scope.launch(Dispatchers.Main) {
            val result = gpxAnalyzer.getInfo(
                trackDetails.root.context,
                track,
                preferences.showTrackChart
            )
            // Elevation data uses the left axis and heart-rate data the right; either may be null,
            // and if both are null the chart gets an empty LineData.
            val chartDataSets = java.util.ArrayList<ILineDataSet>()
            result.chartData?.let {
                it.axisDependency = YAxis.AxisDependency.LEFT
                chartDataSets.add(it)
            }
            result.hrData?.let {
                it.axisDependency = YAxis.AxisDependency.RIGHT
                chartDataSets.add(it)
            }
            trackDetails.chart.data = LineData(chartDataSets)
            // The view updates are queued on the root view, so they run after the chart data has
            // been assigned.
            trackDetails.root.post {
                trackDetails.chart.axisRight.isEnabled = result.hrData != null
                trackDetails.distance.text = conversion.getPrintDistance(result.distance)
                trackDetails.ascent.text =
                    conversion.getPrintElevation(result.ascent)
                trackDetails.descent.text =
                    conversion.getPrintElevation(result.descent)
                // Hidden if either value is exactly zero; for example, ascent 120.0 with descent
                // 0.0 hides the whole row.
                trackDetails.ascentDescent.setVisible(result.ascent != 0.0 && result.descent != 0.0)
                val startEndTime = Utils.getFormattedStartStopTime(result.startTime, result.endTime)
                trackDetails.trackStartEndTime.visible(startEndTime != null)
                trackDetails.trackStartEndTime.text = startEndTime
                trackDetails.chart.invalidate()
                trackDetails.chart.setVisible(result.chartData != null)
                trackDetails.info.visible()
                trackDetails.trackProgress.hide()
            }
        }
    }

    fun hide(trackDetails: TrackDetailsViewBinding) {
        // Only a visible panel is reset, so repeated hide calls do nothing, and the job is
        // cancelled only on this path.
        if (trackDetails.root.visibility == View.VISIBLE) {
            trackDetailsLoadingJob?.cancel()
            trackDetailsLoadingJob = null
            trackDetails.root.gone()
            trackDetails.chart.data = null
            trackDetails.chart.invalidate()
            trackDetails.chart.gone()
            trackDetails.distance.text = ""
            trackDetails.ascent.text = ""
            trackDetails.descent.text = ""
            trackDetails.trackDescription.text = ""
        }
    }
}
