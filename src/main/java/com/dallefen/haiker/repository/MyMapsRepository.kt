/*
 * Exposes the map groups stored through FiguresDao as LiveData, plain lists or suspend calls.
 * Deleting a map removes the group row first and then the waypoints and tracks whose group ID
 * equals the map's ID, in three separate DAO calls.
 */
package com.dallefen.haiker.repository

import androidx.lifecycle.LiveData
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.model.MyMap

class MyMapsRepository(private val figuresDao: FiguresDao) {


    fun getMyMapsLive(): LiveData<MutableList<MyMap>> {
        return figuresDao.getAllGroupsLive()
    }

    fun getMyMaps(): List<MyMap> {
        return figuresDao.getAllGroups()
    }

    suspend fun addMyMap(map: MyMap): Long {
        return figuresDao.insertGroup(myMap = map)
    }

    suspend fun deleteMyMap(map: MyMap) {
        figuresDao.deleteGroup(myMap = map)
        figuresDao.deleteGroupWaypoints(groupId = map.id)
        figuresDao.deleteGroupTracks(groupId = map.id)
    }

    suspend fun getMyMap(mapId: Int): MyMap? {
        return figuresDao.getMyMapById(mapId = mapId)
    }

    suspend fun updateMyMap(map: MyMap) {
        figuresDao.updateMyMap(myMap = map)
    }

}
