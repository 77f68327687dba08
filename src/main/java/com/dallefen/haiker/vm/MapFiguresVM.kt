/*
 * A view model that exposes one map's figures as list items and runs delete, export, update and
 * visibility changes for them in viewModelScope. Loading and the list mapping stay on the main
 * dispatcher; every write runs on Dispatchers.IO. All jobs share one progress flag, set true at
 * their start and false at their end, so one finishing job can clear it while another still runs.
 */
package com.dallefen.haiker.vm

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.core.helper.BaseAVM
import app.logger.Lg

import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.util.MetaProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MapFiguresVM (
    private val context: Context,
    private val figuresRepository: FiguresRepository,
    val metaProvider : MetaProvider,
    val exporter: Exporter
) : BaseAVM(context) {

    private val _progress = MutableLiveData<Boolean>()
    val progress : LiveData<Boolean> get() = _progress

    /**
     * Every emission of the repository source is mapped item by item through metaProvider, so each
     * change in the stored figures rebuilds the whole list.
     */
    var figures = MediatorLiveData<List<ListMapFigure>>()

    fun init(map: MyMap) {
        viewModelScope.launch {
            showProgress(true)
            // With both delays, progress stays on for at least 1.5 seconds even when the load
            // returns at once.
            delay(1000L)
            val data = figuresRepository.loadFigures(map.id,false)
            figures.addSource(data) { allFigures ->
                figures.value = allFigures.map { metaProvider.getListMapFigure(it) }
            }
            delay(500L)

            showProgress(false)
        }
    }

    private fun showProgress(show:Boolean) {
        // postValue is used because most callers run on IO threads, where setValue would throw.
        _progress.postValue(show)
    }

    fun deleteMapFigures(selected:List<MapFigure>): Job {
        // Returns the Job so callers can wait for it. Tracks go before waypoints, so a failure
        // there skips the waypoint delete; progress is cleared after the catch either way.
        return viewModelScope.launch (Dispatchers.IO) {
            try {
                showProgress(true)
                figuresRepository.deleteTracks(selected.filterIsInstance<Track>())
                figuresRepository.deleteWaypoints(selected.filterIsInstance<WayPoint>())
            }catch (e:Exception) {
                Lg.exception(e)
                showMessage(R.string.unknown_error)
            }
            showProgress(false)
        }
    }

    fun exportToFile(uri:String, exportData: ExportData) {
        viewModelScope.launch (Dispatchers.IO) {
            showProgress(true)
            val message = exporter.toFile(uri, exportData)
            showProgress(false)
            showMessage(message)
        }
    }

    fun exportToFileLegacy(path:String, exportData: ExportData) {
        viewModelScope.launch (Dispatchers.IO) {
            showProgress(true)
            val message = exporter.toFileLegacy(path, exportData)
            showProgress(false)
            showMessage(message)
        }
    }

    fun updateFigure(figure: MapFigure) {
        viewModelScope.launch (Dispatchers.IO) {
            showProgress(true)
            figuresRepository.update(figure)
            showProgress(false)
        }
    }

    fun setVisibility(figures: List<MapFigure>, visibility:Boolean) {
        viewModelScope.launch (Dispatchers.IO) {
            showProgress(true)
            figures.forEach {
                // The caller's objects change in place before they are saved.
                it.isVisible = visibility
            }
            figuresRepository.update(figures)
            showProgress(false)
        }
    }

}
