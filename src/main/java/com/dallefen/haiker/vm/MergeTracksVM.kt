/*
 * Holds the state of a screen that merges several tracks into one. init loads the chosen tracks
 * once. onItemsChanged replaces the list with the user's new order. postPreview builds an unsaved
 * merged track with its printable distance, and mergeTracks stores it. All work runs on the IO
 * dispatcher, results are published with postValue, and progress is switched on and off around
 * each job.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.helper.Event
import app.logger.Lg
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.GpxAnalyzer
import com.dallefen.haiker.util.MetaProvider
import com.dallefen.haiker.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MergeTracksVM(
    private val figuresRepository: FiguresRepository,
    private val conversionManager: ConversionManager,
    private val gpxAnalyzer: GpxAnalyzer,
    private val metaProvider: MetaProvider
) : ViewModel() {

    // === Properties
    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> get() = _progress

    private val _event = MutableLiveData<Event<MergeEvent>>()
    val event: LiveData<Event<MergeEvent>> get() = _event

    private val _mergedTrack = MutableLiveData<MergedTrack>()
    val mergedTrack: LiveData<MergedTrack> get() = _mergedTrack

    // Starting tracks
    private val _initialTracks = MutableLiveData<List<Track>>()
    val initialTracks: LiveData<List<Track>> get() = _initialTracks

    // === Setup

    // We get the tracks in the init and store them for later use
    fun init(trackIds: List<String>) {
        // Loads only when nothing is held yet, so a recreated screen keeps the user's edited list.
        // Otherwise the current value is posted again so new observers receive it.
        if (_initialTracks.value.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                showProgress(true)
                try {
                    val result = figuresRepository.getTracks(trackIds)

                    // If there are less than 2 tracks found, we post a fatal error
                    if (result.size > 1) {
                        _initialTracks.postValue(result)
                    } else {
                        _event.postValue(Event(MergeEvent.FatalError))
                    }
                } catch (e: Exception) {
                    Lg.exception(e)
                    _event.postValue(Event(MergeEvent.FatalError))
                }
                // Reached after success and after a caught failure, so the progress indicator is
                // always cleared.
                showProgress(false)
            }
        } else {
            _initialTracks.postValue(_initialTracks.value)
        }
    }

    // === Preview

    // We create a list that can be shown in the adapter
    fun getListItems(tracks: List<Track>): List<ListMapFigure> {
        return tracks.map { metaProvider.getListMapFigure(it) }
    }

    // === Action

    // We merge a list of tracks into a single one and optionally delete the source tracks
    fun mergeTracks(context: Context,
                    tracks: List<Track>,
                    name: String,
                    deleteMerged: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            showProgress(true)
            try {
                val track = getMergedTrack(tracks, name)
                figuresRepository.insertFigures(listOf(track))
                // Sources are deleted only after the insert has returned, so a failing insert
                // leaves them in place.
                if (deleteMerged) figuresRepository.deleteTracks(tracks)
                _event.postValue(Event(MergeEvent.Success))
            } catch (e: Exception) {
                Lg.exception(e)
                showMessage(context.getString(R.string.unknown_error))
            }
            showProgress(false)
        }
    }

    // We create a new track from the merged tracks
    private fun getMergedTrack(tracks: List<Track>, name: String = ""): Track {
        val figureId = Util.getId()
        // Takes the group of the first track, so an empty list makes first() throw. Coordinates
        // are joined in list order with repeats dropped, e.g. A,B followed by B,C gives A,B,C.
        return Track(
            id = figureId,
            name = name,
            cat = "",
            groupId = tracks.first().groupId,
            coordinates = tracks.flatMap { it.coordinates }.distinct().toMutableList()
        )
    }

    fun onItemsChanged(tracks: List<Track>) {
        _initialTracks.postValue(tracks)
    }

    fun postPreview(context: Context, tracks: List<Track>) {
        viewModelScope.launch(Dispatchers.IO) {
            showProgress(true)
            // The preview gets a fresh id and an empty name and is never inserted.
            val track = getMergedTrack(tracks)
            val info = gpxAnalyzer.getInfo(context,track,false)
            _mergedTrack.postValue(MergedTrack(track,conversionManager.getPrintDistance(info.distance)))
            showProgress(false)
        }
    }

    // === Internal

    private fun showProgress(show: Boolean) = _progress.postValue(show)

    private fun showMessage(message: String) {
        _event.postValue(Event(MergeEvent.Error(message)))
    }
}
