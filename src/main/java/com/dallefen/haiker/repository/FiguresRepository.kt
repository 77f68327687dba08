/*
 * Wraps FiguresDao for map figures, which are handled as either WayPoint or Track; mixed MapFigure
 * lists are split by type before each DAO call. Insert and read calls catch exceptions, log them
 * and return false, an empty LiveData or an empty list. Delete and update calls let DAO exceptions
 * reach the caller. Bulk deletes send IDs to the DAO in chunks of at most 500.
 */
package com.dallefen.haiker.repository

import androidx.lifecycle.MutableLiveData
import app.logger.Lg
import com.dallefen.haiker.db.DbConverters
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.extension.biZip
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

class FiguresRepository(private val figuresDao: FiguresDao) {

    private val TAG = "FiguresRepository"
    private val typeConverters = DbConverters()

    /**
     * Returns true only when both batch inserts finish. Waypoints are written first, so a throwing
     * track insert gives false even though the waypoint insert has already run.
     */
    fun insertFigures(figures: List<MapFigure>): Boolean {
        Lg.d(TAG, "Inserting figures to database.")
        var result = false
        try {
            figures.forEach { figure ->
                Lg.d(
                    TAG,
                    "Name: ${figure.figureName}, type: ${figure.type}, " +
                            "points size: ${figure.points.size}"
                )
            }
            // filterIsInstance drops figures of any other type. An empty list still produces a DAO
            // call with an empty vararg array.
            val waypoints = figures.filterIsInstance<WayPoint>()
            figuresDao.insertWaypoints(*waypoints.toTypedArray())

            val tracks = figures.filterIsInstance<Track>()
            figuresDao.insertTracks(*tracks.toTypedArray())

            result = true
        } catch (e: Exception) {
            Lg.exception(e)
        }
        return result
    }

    /**
     * Each DAO query yields LiveData for one type, and biZip joins the track and waypoint streams
     * into one list stream. On an exception the returned MutableLiveData never gets a value, so
     * observers are not called.
     */
    fun loadFigures(groupId: Int, onlyVisible: Boolean): MutableLiveData<List<MapFigure>> {
        Lg.d(TAG, "Loading figures from DB (live data). Group ID: $groupId")
        return try {
            if (onlyVisible) {
                val tracksLiveData = figuresDao.getGroupVisibleTracksAsync(groupId = groupId)
                val waypointsLiveData = figuresDao.getGroupVisibleWaypointsAsync(groupId = groupId)
                biZip(tracksLiveData, waypointsLiveData)
            } else {
                val tracksLiveData = figuresDao.getGroupTracksAsync(groupId = groupId)
                val waypointsLiveData = figuresDao.getGroupWaypointsAsync(groupId = groupId)
                biZip(tracksLiveData, waypointsLiveData)
            }
        } catch (e: Exception) {
            Lg.exception(e)
            MutableLiveData()
        }
    }

    fun getFigures(groupId: Int): List<MapFigure> {
        Lg.d(TAG, "Loading figures from DB. Group ID: $groupId")
        return try {
            val tracks = figuresDao.getGroupTracks(groupId)
            val waypoints = figuresDao.getGroupWaypoints(groupId)

            // The combined list holds the tracks first, followed by the waypoints.
            tracks + waypoints
        } catch (e: Exception) {
            Lg.exception(e)
            emptyList()
        }
    }


    fun deleteTrack(track: Track) {
        figuresDao.deleteTrack(track)
    }


    fun deleteWaypoint(waypoint: WayPoint) {
        figuresDao.deleteWaypoint(waypoint)
    }

    fun deleteTracks(tracks: List<Track>) {
        val ids = tracks.map { it.id }
        // IDs go to the DAO in batches of at most 500, e.g. 1203 tracks → calls with 500, 500 and
        // 203 IDs. An empty list makes no DAO call.
        ids.chunked(500).forEach { figuresDao.deleteTracks(it) }
    }

    fun deleteWaypoints(waypoints: List<WayPoint>) {
        val ids = waypoints.map { it.id }
        ids.chunked(500).forEach { figuresDao.deleteWaypoints(it) }
    }

    /**
     * Waypoints are deleted before tracks in separate DAO calls, so a failure in the track batches
     * leaves the waypoints already removed.
     */
    fun delete(figures: List<MapFigure>) {
        val waypoints = figures.filterIsInstance<WayPoint>()
        val tracks = figures.filterIsInstance<Track>()

        deleteWaypoints(waypoints)
        deleteTracks(tracks)
    }


    /**
     * A figure that is neither a Track nor a WayPoint matches no branch and is ignored.
     */
    fun update(mapFigure: MapFigure) {
        when (mapFigure) {
            is Track -> {
                updateTrack(mapFigure)
            }
            is WayPoint -> {
                updateWaypoint(mapFigure)
            }
        }
    }

    /**
     * Unlike the single-figure update, both typed lists are handed to the DAO in one call.
     */
    fun update(mapFigures: List<MapFigure>) {
        figuresDao.updateAll(
            mapFigures.filterIsInstance<WayPoint>(),
            mapFigures.filterIsInstance<Track>()
        )
    }

    fun updateTrack(track: Track) {
        figuresDao.updateTrack(track)
    }

    fun updateTrackPoints(trackId: String, points: List<MapPoint>) {
        // The points are serialized with DbConverters before storage, so only the points value of
        // that track is rewritten.
        figuresDao.updateTrackPoints(trackId, typeConverters.fromMapPointsList(points))
    }

    fun updateTrackGroup(trackId: String, groupId: Int) {
        figuresDao.updateTrackGroupId(trackId, groupId)
    }

    fun updateWaypoint(waypoint: WayPoint) {
        figuresDao.updateWaypoint(waypoint)
    }

    fun addWaypoint(waypoint: WayPoint) {
        figuresDao.insertWaypoints(waypoint)
    }

    fun getTrack(trackId: String): Track? {
        return figuresDao.getTrack(trackId)
    }

    fun getTracks(trackIds: List<String>): List<Track> {
        return figuresDao.getTracks(trackIds)
    }

    /**
     * mapId is the group whose figures get the new visibility flag.
     */
    fun updateMapFiguresVisibility(mapId: Int, visible: Boolean) {
        figuresDao.updateMapFiguresVisibility(mapId, visible)
    }



}
