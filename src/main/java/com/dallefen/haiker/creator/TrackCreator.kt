/*
 * Keeps the editable state of a track being drawn on a map: an ordered list of track points, each
 * tied to a map marker, published through LiveData, with an undo stack beside it. Callers add,
 * insert, move or remove points. These calls save the current coordinates to history, change the
 * shared TrackCreateData in place and post it again. Undo and repostData rebuild the whole list
 * through init, which makes fresh ids and markers from plain MapPoints. Added and inserted points
 * take elevation and timestamp from neighbouring points, not from the tapped spot.
 */
package com.dallefen.haiker.creator

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logger.Lg
import com.dallefen.haiker.creator.models.TrackCreateData
import com.dallefen.haiker.creator.models.TrackCreateMarker
import com.dallefen.haiker.creator.models.TrackPoint
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.Util
import com.dallefen.haiker.wrappers.MapWrapper
import java.util.Date
import java.util.LinkedList
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class TrackCreator {
    private val TAG = "TrackCreator"
    private val _createData = MutableLiveData<TrackCreateData?>()
    val trackCreateData: LiveData<TrackCreateData?> = _createData
    /**
     * Undo stack of coordinate snapshots, each taken before a change; only MapPoints are kept, so
     * marker ids need not survive a rebuild.
     */
    private val history = LinkedList<List<MapPoint>>()

    /**
     * A tap either moves the selected marker to the tapped spot and clears the selection, or adds
     * a new dot when nothing is selected; any exception is logged and swallowed.
     */
    fun setPoint(mapPoint: MapPoint, map: MapWrapper) {
        try {
            val selectedMarker = map.getSelectedTrackMarker()

            if (selectedMarker == null) {
                // add marker
                val trackPointId = Util.getId()
                val marker = map.addTrackDot(mapPoint, trackPointId)
                addPoint(trackPointId, mapPoint, marker)
            } else {
                // move marker
                map.clearSelection()
                updatePoint(selectedMarker.id, mapPoint)
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }
    }

    /**
     * Same as adding via setPoint, but the new marker is also selected afterwards.
     */
    fun addPoint(mapPoint: MapPoint, map: MapWrapper) {
        val trackPointId = Util.getId()
        val marker = map.addTrackDot(mapPoint, trackPointId)
        addPoint(trackPointId, mapPoint, marker)
        map.selectTrackPoint(marker)
    }

    /**
     * Zero when no track is loaded.
     */
    val pointCount: Int
        get() {
            return trackCreateData.value?.let {
                return@let it.points.size
            } ?: 0
        }

    /**
     * Appends to the end, creating an empty TrackCreateData when none exists yet. The first point
     * keeps its own elevation and timestamp; each later one copies them from the current last
     * point.
     */
    private fun addPoint(id: String, point: MapPoint, marker: TrackCreateMarker) {
        // If we have already points, get the last one
        val existingData = trackCreateData.value ?: TrackCreateData()
        val last = existingData.points.lastOrNull()?.point

        // Get the prev point we have in track to copy evelation and timestampt
        val updatedPoint = if (last != null) {
            point.copy(elevation = last.elevation, timeStamp = last.timeStamp)
        } else point

        val trackPoint = TrackPoint(id, marker, updatedPoint)

        // The snapshot is taken before the add, so undoing the first point restores an empty list.
        history.add(existingData.points.map { it.point }) // Add all point data to undo

        existingData.removeLine()
        existingData.points.add(trackPoint)

        _createData.postValue(existingData)
        Log.d("TAG", "Added: ${updatedPoint.fullInfo()}")
    }

    /**
     * Places a new point just before the point with selectedId, which shifts one index right, and
     * selects the new marker.
     */
    fun insertPoint(selectedId: String, selectedPoint: MapPoint, map: MapWrapper) {
        try {
            val existingData = trackCreateData.value
            if (existingData == null) {
                Lg.e(TAG, "Failed to insert track point. Current track not found.")
                return
            }
            // indexOfFirst gives -1 for an unknown id, which the next check rejects.
            val insertPosition = existingData.points.indexOfFirst { it.id == selectedId }

            if (insertPosition < 0 || insertPosition >= existingData.points.size) {
                Lg.e(TAG, "Failed to insert track point. Position not found")
                return
            }

            val newCreateMarkerId = Util.getId()

            val nextPoint = existingData.points[insertPosition].point
            val numerator: MapPoint
            // If we're trying to insert in the beginning
            if (insertPosition == 0) {
                // The item on the right
                numerator = selectedPoint.copy(
                    elevation = nextPoint.elevation,
                    timeStamp = nextPoint.timeStamp
                )
            } else {
                val previousPoint = existingData.points[insertPosition - 1].point

                // Despite the names, distToPrevious is the distance to the selected point and
                // weights the earlier point's value. Example: selected elevation 200, earlier 100,
                // distances 1 and 3 give 200 + (100 - 200) * 1 / 4 = 175, nearer the closer
                // neighbour.
                val distToPrevious = nextPoint.distance(selectedPoint)
                val distToNext = previousPoint.distance(selectedPoint)
                val sumDist = distToNext + distToPrevious

                val newElevation =
                    nextPoint.elevation + ((previousPoint.elevation - nextPoint.elevation) * distToPrevious / sumDist)
                val newTimeStamp =
                    if (nextPoint.timeStamp != null && previousPoint.timeStamp != null) {
                        // The timestamp is interpolated with the same weight, but only when both
                        // neighbours have one; otherwise it is null.
                        Date((nextPoint.timeStamp!!.time + (previousPoint.timeStamp!!.time - nextPoint.timeStamp!!.time) * distToPrevious / sumDist).toLong())
                    } else null
                numerator =
                    selectedPoint.copy(elevation = newElevation, timeStamp = newTimeStamp)
            }

            val newCreateMarker = map.addTrackDot(numerator, newCreateMarkerId)
            val trackPoint = TrackPoint(newCreateMarkerId, newCreateMarker, numerator)

            history.add(existingData.points.map { it.point })

            existingData.removeLine()
            existingData.points.add(insertPosition, trackPoint)

            _createData.postValue(existingData)
            map.selectTrackPoint(newCreateMarker)

            Log.d("TrackCreator", "Inserted: ${numerator.fullInfo()}")
        } catch (e: Exception) {
            Lg.exception(e)
        }
    }

    /**
     * Moves a point's marker but keeps its old elevation and timestamp. History is saved only when
     * the id is found, yet the data is posted either way.
     */
    private fun updatePoint(createMarkerId: String, mapPoint: MapPoint) {
        val existingData = trackCreateData.value
        if (existingData == null) {
            Lg.e(TAG, "Failed to update track point. Current track not found.")
            return
        }

        existingData.removeLine()
        val selectedTrackPoint =
            existingData.points.firstOrNull { it.id == createMarkerId }

        selectedTrackPoint?.let {
            // Save data to history
            history.add(existingData.points.map { point -> point.point })

            // Create a copy with original timestamp and elevation
            val updatedPoint =
                mapPoint.copy(
                    elevation = it.point.elevation,
                    timeStamp = it.point.timeStamp
                )

            // Update model data
            it.point = updatedPoint
            // The marker gets the raw tapped position while the model keeps the copied point.
            it.marker.setPosition(mapPoint) // Update Map marker
            Lg.d(TAG, "Updated: ${updatedPoint.fullInfo()}")
        }

        _createData.postValue(existingData)
    }

    fun removePoint(id: String) {
        val existingData = trackCreateData.value
        if (existingData == null) {
            Lg.e(TAG, "Failed to update track point. Current track not found.")
            return
        }

        // Save to histroy
        history.add(existingData.points.map { it.point })

        existingData.removeLine()
        // Markers are removed from the map first, because after removeAll their TrackPoints are no
        // longer reachable.
        existingData.points.filter { it.id == id }.forEach { it.marker.remove() }
        existingData.points.removeAll { it.id == id }

        _createData.postValue(existingData)
    }

    fun removePoints(ids: List<String>) {
        val existingData = trackCreateData.value
        if (existingData == null) {
            Lg.e(TAG, "Failed to update track point. Current track not found.")
            return
        }

        // Save to histroy
        history.add(existingData.points.map { it.point })

        existingData.removeLine()
        // Same order as in removePoint, for every id in the list at once.
        existingData.points.filter { ids.contains(it.id) }.forEach { it.marker.remove() }
        existingData.points.removeAll { ids.contains(it.id) }

        _createData.postValue(existingData)
    }

    /**
     * Restores the newest snapshot without saving the current state, so repeated calls step
     * further back until history is empty.
     */
    fun undo(map: MapWrapper) {
        val lastState = history.pollLast() ?: return
        val existingData = trackCreateData.value
        if (existingData == null) {
            Lg.e(TAG, "Failed to update track point. Current track not found.")
            return
        }

        existingData.clearTrack()
        // The restored points get new ids and markers, and the track id is kept.
        init(existingData.id, lastState, map)
    }

    fun hasUndo(): Boolean {
        return history.isNotEmpty()
    }

    /**
     * Clears the track if there is one, drops all undo history and posts null, so isActive becomes
     * false once the post is delivered.
     */
    fun close() {
        val existingPoint = trackCreateData.value
        existingPoint?.clearTrack()

        history.clear()
        _createData.postValue(null)
    }

    /**
     * Reports true when no track is loaded, as well as when the id is the last point's.
     */
    fun isLast(trackPointId: String): Boolean {
        val event = trackCreateData.value
        if (event == null) {
            Lg.e(TAG, "Failed to update track point. Current track not found.")
            return true
        }

        return event.points.lastOrNull()?.id == trackPointId
    }

    /**
     * Builds a new TrackCreateData with one fresh id and map dot per MapPoint, in order, and posts
     * it. History is left untouched.
     */
    fun init(trackId: String, points: List<MapPoint>, map: MapWrapper) {
        val trackPoints = points.map {
            val trackPointId = Util.getId()
            return@map TrackPoint(
                trackPointId,
                map.addTrackDot(it, trackPointId),
                it
            )
        }

        val event = TrackCreateData(
            id = trackId,
            points = trackPoints.toMutableList()
        )
        // postValue delivers on the main thread, so trackCreateData.value shows the new object
        // only after that.
        _createData.postValue(event)
    }

    fun repostData(map: MapWrapper) {
        val existingData = trackCreateData.value
        if (existingData == null) {
            Lg.e(TAG, "Failed to repost track data. Current track not found.")
            return
        }

        // Markers are rebuilt from stored coordinates, so any TrackPoint ids held by callers are
        // replaced.
        map.removeTrack(existingData.id)
        init(existingData.id, existingData.points.map { it.point }, map)
    }

    private fun getMidPoint(prev: MapPoint, next: MapPoint): MapPoint {
        // Spherical midpoint of two coordinates

        val lng = Math.toRadians(next.longitude - prev.longitude)
        val lat1 = Math.toRadians(prev.latitude)
        val lat2 = Math.toRadians(next.latitude)
        val lng1 = Math.toRadians(prev.longitude)

        val Bx = cos(lat2) * cos(lng)
        val By = cos(lat2) * sin(lng)
        val latM = atan2(
            sin(lat1) + sin(lat2),
            Math.sqrt((cos(lat1) + Bx) * (cos(lat1) + Bx) + By * By)
        )
        val lngM = lng1 + atan2(By, cos(lat1) + Bx)

        // Elevation is the plain mean: 100 and 300 give 200.
        val elevation: Double = (prev.elevation + next.elevation) / 2
        // The timestamp is averaged only when both ends have one, otherwise it is null.
        val timeStamp: Date? = if (prev.timeStamp != null && next.timeStamp != null) {
            Date((prev.timeStamp!!.time + next.timeStamp!!.time) / 2)
        } else null
        return MapPoint(latM, lngM, elevation, timeStamp)
    }

    /**
     * Returns the live list that the mutators change in place, or null with no track.
     */
    val trackPoints: List<TrackPoint>?
        get() {
            return trackCreateData.value?.points
        }

    fun isActive(): Boolean {
        return trackCreateData.value != null
    }
}
