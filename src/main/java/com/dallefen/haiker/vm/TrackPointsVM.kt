/*
 * Loads one track by id and exposes the track, display rows for its points, the selection,
 * progress and one-shot events through LiveData. It supports deleting points with undo and saving
 * back to the repository. Work runs on the IO dispatcher and publishes with postValue, with
 * progress set true and back to false around each job. Edits change the Track held in listTrack in
 * place, so deletePoints, undo and save need a loaded track, which they read with !!. hasEdits
 * compares the current track's hash with the one taken at load.
 */
package com.dallefen.haiker.vm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.core.helper.Event

import app.logger.Lg

import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.util.ConversionManager

import java.util.Date
import java.util.concurrent.ConcurrentLinkedDeque

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackPointsVM(
    private val figuresRepository: FiguresRepository,
    private val conversionManager: ConversionManager
) :
    ViewModel() {
    private val _listTrack = MutableLiveData<ListTrack>()
    val listTrack: LiveData<ListTrack>
        get() = _listTrack

    private val _listTrackPoints = MutableLiveData<List<ListTrackPoint>>()
    val listTrackPoints: LiveData<List<ListTrackPoint>>
        get() = _listTrackPoints

    private val _selectedPoints = MutableLiveData<List<MapPoint>>()
    val selectedPoints: LiveData<List<MapPoint>>
        get() = _selectedPoints

    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean>
        get() = _progress

    private val _event = MutableLiveData<Event<EditEvent>>()
    val event: LiveData<Event<EditEvent>>
        get() = _event

    /**
     * Holds snapshots of the point list taken before each deletion; undo removes the newest one. A
     * concurrent deque is used because IO coroutines add to it while undo polls it from the
     * caller's thread.
     */
    private val history = ConcurrentLinkedDeque<List<MapPoint>>()

    /**
     * Stays -1 until a track loads, then becomes the baseline for hasEdits.
     */
    private var originalHash = -1

    fun init(context: Context, trackId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _progress.postValue(true)
            val track = figuresRepository.getTrack(trackId)

            // A missing track is reported as Success, and progress is left true.
            if (track == null) {
                _event.postValue(Event(EditEvent.Success))
                return@launch
            }

            // The hash is taken before any edit, so later changes to the same object show up in
            // hasEdits.
            originalHash = track.hashCode()

            postTrack(context, track)
            _progress.postValue(false)
        }
    }

    private fun postTrack(context: Context, track: Track) {
        _listTrackPoints.postValue(getTrackPoints(context, track.points))
        _listTrack.postValue(ListTrack(track, conversionManager.getPrintDistance(track.distance)))
    }

    private fun getTrackPoints(context: Context, points: List<MapPoint>): List<ListTrackPoint> {
        val elevation = { it: Double ->
            context.getString(R.string.elevation) + ": " +
                    conversionManager.getPrintElevation(it)
        }
        // A null date and a formatting failure both give a null timestamp; a failure is logged.
        val timestamp = { it: Date? ->
            try {
                it?.let {
                    Config.dateFormat.format(it)
                }
            } catch (e: Exception) {
                Lg.exception(e)
                null
            }
        }

        // The index is the point's position in the current list, so it shifts after deletions.
        return points.mapIndexed { index, it ->
            ListTrackPoint(
                index,
                conversionManager.getCoordinate(it.latitude, it.longitude).print(false),
                elevation(it.elevation),
                timestamp(it.timeStamp),
                it
            )
        }
    }

    fun selectPoints(points: List<MapPoint>) {
        _selectedPoints.postValue(points)
    }

    fun copy(context: Context, point: ListTrackPoint) {
        // If the service is unavailable nothing is copied, but the copied message is still shown.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        val clip = ClipData.newPlainText(
            point.coordinates,
            point.coordinates
        )

        clipboard?.setPrimaryClip(clip)

        showMessage(context.getString(R.string.coordinates_copied))
    }

    fun deletePoint(context: Context, point: MapPoint) {
        deletePoints(context, listOf(point))
    }

    fun deletePoints(context: Context, points: List<MapPoint>) {
        viewModelScope.launch(Dispatchers.IO) {
            _progress.postValue(true)

            val track = _listTrack.value?.track!!

            val pointsSize = track.points.size
            // Requires more points than are being deleted plus one. With 5 points, deleting 3
            // passes (5 > 4) and leaves 2, while deleting 4 is refused. The check counts the
            // requested points, not the ones actually removed.
            if (pointsSize > points.size + 1) {
                // A copy is pushed before removal, so the snapshot is not changed by removeAll.
                history.add(ArrayList(track.points))
                track.points.removeAll(points)
                postTrack(context, track)
                // The selection is cleared because the selected points may no longer exist.
                _selectedPoints.postValue(emptyList())
            } else {
                showMessage(context.getString(R.string.track_should_have_two_points))
            }
            _progress.postValue(false)
        }
    }

    fun undo(context: Context) {
        // With an empty history it returns before launching, so progress is never toggled.
        val previousPoints = history.pollLast() ?: return

        viewModelScope.launch(Dispatchers.IO) {
            _progress.postValue(true)

            val track = _listTrack.value?.track!!
            // The snapshot is restored through coordinates as a new mutable list, so the track
            // does not share it.
            track.coordinates = previousPoints.toMutableList()
            postTrack(context, track)
            _progress.postValue(false)
        }
    }

    fun hasUndo() = history.isNotEmpty()

    fun save() {
        viewModelScope.launch(Dispatchers.IO) {
            _progress.postValue(true)
            val track = _listTrack.value?.track!!
            // Success is posted only after the update returns and progress is cleared.
            figuresRepository.updateTrack(track)
            _progress.postValue(false)
            _event.postValue(Event(EditEvent.Success))
        }
    }

    private fun showMessage(message: String) {
        // Every message, including confirmations such as copied coordinates, is delivered as
        // EditEvent.Error.
        _event.postValue(Event(EditEvent.Error(message)))
    }

    /**
     * With no track loaded, null differs from any hash, so this returns true.
     */
    fun hasEdits() = listTrack.value?.track?.hashCode() != originalHash
}
