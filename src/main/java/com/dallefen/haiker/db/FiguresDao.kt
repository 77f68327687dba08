/*
 * Room access for figures and maps: tracks and waypoints live in separate tables keyed by string
 * id and belong to a map through groupId. Plain queries return lists for background callers, the
 * Async variants return LiveData that Room refreshes when the tables change, and the two open
 * methods wrap paired updates in one transaction.
 */
package com.dallefen.haiker.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

@Dao
abstract class FiguresDao {

    /**
     * REPLACE lets a figure whose id already exists overwrite the stored row, as Backup.restore
     * relies on.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTracks(vararg tracks: Track)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWaypoints(vararg waypoints: WayPoint)

    @Query("SELECT * FROM Track WHERE groupId = :groupId")
    abstract fun getGroupTracks(groupId: Int): List<Track>

    @Query("SELECT * FROM WayPoint WHERE groupId = :groupId")
    abstract fun getGroupWaypoints(groupId: Int): List<WayPoint>

    @Query("SELECT * FROM Track WHERE groupId = :groupId")
    abstract fun getGroupTracksAsync(groupId: Int): LiveData<List<Track>>

    @Query("SELECT * FROM WayPoint WHERE groupId = :groupId")
    abstract fun getGroupWaypointsAsync(groupId: Int): LiveData<List<WayPoint>>

    /**
     * visibility is stored as an integer, 1 meaning visible.
     */
    @Query("SELECT * FROM Track WHERE groupId = :groupId AND visibility = 1")
    abstract fun getGroupVisibleTracksAsync(groupId: Int): LiveData<List<Track>>

    @Query("SELECT * FROM WayPoint WHERE groupId = :groupId AND visibility = 1")
    abstract fun getGroupVisibleWaypointsAsync(groupId: Int): LiveData<List<WayPoint>>

    /**
     * Returns null when no track has this id.
     */
    @Query("SELECT * FROM Track WHERE id = :trackId")
    abstract fun getTrack(trackId: String): Track?

    @Query("SELECT * FROM Track WHERE id IN (:trackIds)")
    abstract fun getTracks(trackIds: List<String>): List<Track>

    /**
     * Matches rows by primary key; a track not in the table changes nothing and is not inserted.
     */
    @Update
    abstract fun updateTrack(track: Track)

    @Update
    abstract fun updateWaypoint(waypoint: WayPoint)

    @Update
    abstract fun updateWaypoints(waypoints: List<WayPoint>)

    @Update
    abstract fun updateTracks(tracks: List<Track>)

    /**
     * Both batch updates run in one transaction, so a failure rolls both back.
     */
    @Transaction
    open fun updateAll(waypoints: List<WayPoint>, tracks: List<Track>) {
        updateWaypoints(waypoints)
        updateTracks(tracks)
    }

    /**
     * coordinates takes the already encoded line string, as DbConverters.fromMapPointsList
     * produces it.
     */
    @Query("UPDATE Track SET coordinates = :coordinates WHERE id = :trackId")
    abstract fun updateTrackPoints(trackId: String, coordinates: String)

    @Query("UPDATE Track SET groupId = :groupId WHERE id = :trackId")
    abstract fun updateTrackGroupId(trackId: String, groupId: Int)

    /**
     * Sets the same visibility on every track of the map; Room binds the Boolean as 0 or 1.
     */
    @Query("UPDATE Track SET visibility = :visible WHERE groupId = :mapId")
    abstract fun updateTracksVisibility(mapId: Int, visible: Boolean)

    @Query("UPDATE WayPoint SET visibility = :visible WHERE groupId = :mapId")
    abstract fun updateWaypointsVisibility(mapId: Int, visible: Boolean)

    @Transaction
    open fun updateMapFiguresVisibility(mapId: Int, visible: Boolean) {
        updateTracksVisibility(mapId, visible)
        updateWaypointsVisibility(mapId, visible)
    }

    /**
     * Deletes by primary key only; the other fields of the passed track are not compared.
     */
    @Delete
    abstract fun deleteTrack(track: Track)

    @Delete
    abstract fun deleteWaypoint(waypoint: WayPoint)

    @Query("DELETE FROM Track WHERE id IN (:ids)")
    abstract fun deleteTracks(ids: List<String>)

    @Query("DELETE FROM WayPoint WHERE id IN (:ids)")
    abstract fun deleteWaypoints(ids: List<String>)

    @Query("SELECT * FROM MyMap")
    abstract fun getAllGroupsLive(): LiveData<MutableList<MyMap>>

    @Query("SELECT * FROM MyMap")
    abstract fun getAllGroups(): List<MyMap>

    @Query("SELECT * FROM MyMap WHERE id = :mapId")
    abstract fun getMyMapById(mapId: Int): MyMap?

    @Insert
    abstract fun insertGroup(myMap: MyMap): Long

    @Update
    abstract fun updateMyMap(myMap: MyMap)

    /**
     * Removes only the MyMap row; its figures stay until deleteGroupWaypoints and
     * deleteGroupTracks remove them, as Backup.restore does.
     */
    @Delete
    abstract fun deleteGroup(myMap: MyMap)

    @Query("DELETE FROM WayPoint WHERE groupId = :groupId")
    abstract fun deleteGroupWaypoints(groupId: Int)

    @Query("DELETE FROM Track WHERE groupId = :groupId")
    abstract fun deleteGroupTracks(groupId: Int)
}
