/*
 * Lets the user pick one point of an existing track on the map and previews splitting the track
 * there into two parts. `init` puts a dot marker on the map for every track point, each with a
 * fresh id, and posts a prompt to select a point. `showSplitPreview` resolves a selected id
 * through `getSplitTracks`, measures both parts and posts their distances. `close` removes the
 * markers and posts null. Observers of `splitData` get every message together with the selected
 * id, which is empty while nothing valid is selected.
 */
package com.dallefen.haiker.creator

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logger.Lg
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.TrackPoint
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.Util
import com.dallefen.haiker.wrappers.MapWrapper

class TrackSplitter(
    private val context: Context,
    private val conversionManager: ConversionManager
) {
    private val TAG = "TrackSplitter"

    private val _splitData = MutableLiveData<SplitData>()
    val splitData: LiveData<SplitData> get() = _splitData

    /**
     * Same order as `track.points`, so an index here is also the point's position in the track.
     */
    private var trackPoints: List<TrackPoint> = emptyList()
    var track: Track? = null
        private set

    /**
     * Must run before any split lookup. Otherwise `trackPoints` is empty and every id lookup
     * fails.
     */
    fun init(track: Track, map: MapWrapper) {
        this.track = track
        trackPoints = track.points.map {
            val id = Util.getId()
            TrackPoint(id, map.addTrackDot(it, id), it)
        }

        val message = context.getString(R.string.select_split_point)
        _splitData.postValue(SplitData(message, ""))
    }

    fun repostData(map: MapWrapper) {
        // Does nothing when no track is set, for example after `close`.
        track?.let { init(it, map) }
    }

    fun showSplitPreview(splitPointId: String) {
        // Returns quietly because `getSplitTracks` has already posted a message or logged the
        // failure.
        val (part1, part2) = getSplitTracks(splitPointId) ?: return
        val distance1 = MapPoint.getDistance(part1.map { it.point })
        val distance2 = MapPoint.getDistance(part2.map { it.point })
        val distanceString1 = conversionManager.getPrintDistance(distance1)
        val distanceString2 = conversionManager.getPrintDistance(distance2)
        val message = context.getString(R.string.parts_distances, distanceString1, distanceString2)
        _splitData.postValue(SplitData(message, splitPointId))
    }

    /**
     * Both parts are `subList` views of `trackPoints`. For example, with 5 points and the id at
     * index 2, part1 is indices 0..2 and part2 is indices 2..4, so each part has 3 points.
     */
    fun getSplitTracks(selectedId: String): Pair<List<TrackPoint>, List<TrackPoint>>? {
        if (selectedId.isEmpty()) {
            val message = context.getString(R.string.select_split_point)
            _splitData.postValue(SplitData(message, selectedId))
            return null
        }
        val position = trackPoints.indexOfFirst { it.id == selectedId }

        // `indexOfFirst` gives -1 when the id belongs to no current point, such as a marker from
        // an earlier `init`.
        if (position < 0 || position >= trackPoints.size) {
            Lg.e(TAG, "Failed to split track. Position not found")
            return null
        }
        // A split at either end would leave one part with a single point, so the user is told
        // instead.
        if (position == 0 || position == trackPoints.size - 1) {
            val message = context.getString(R.string.cant_split_on_first_or_last_point)
            _splitData.postValue(SplitData(message, ""))
            return null
        }
        // Both parts share the split point
        val part1 = trackPoints.subList(0, position + 1)
        val part2 = trackPoints.subList(position, trackPoints.size)
        return Pair(part1, part2)
    }

    fun close() {
        // Removes the map markers before the list is dropped; once the list is gone they can no
        // longer be reached.
        trackPoints.forEach { it.marker.remove() }
        trackPoints = emptyList()
        track = null
        _splitData.postValue(null)
    }

    /**
     * `postValue` sets the value later on the main thread, so this can still return true for a
     * short time after `close`.
     */
    fun isActive() = (track != null && splitData.value != null)
}
