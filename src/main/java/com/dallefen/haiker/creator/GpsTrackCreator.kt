/*
 * Holds the GPS track being recorded as LiveData and mirrors each added point to the cache file
 * through CacheWriter. Call start, which clears the cache, or continueFromCache before addPoint.
 * continueFromCache reloads the cached points and falls back to start when reading fails. release
 * drops only the in-memory track, while close also deletes the cache.
 */
package com.dallefen.haiker.creator

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.Converter

class GpsTrackCreator(private val cacheWriter: CacheWriter) {

    private val TAG = "TrackCreator"

    private val _createData = MutableLiveData<GpsTrackCreateData?>()
    val trackCreateData: LiveData<GpsTrackCreateData?>
        get() = _createData

    fun start() {
        cacheWriter.start()
    }

    fun continueFromCache() {
        val points = cacheWriter.get()
        if (points != null) {
            cacheWriter.continueWrite()
            _createData.postValue(GpsTrackCreateData(points.toMutableList()))
        } else {
            start()
        }
    }

    fun addPoint(mapPoint: MapPoint) {
        // Falls back to a new GpsTrackCreateData when no track is held, as for the first point
        // after start.
        val createData = trackCreateData.value ?: GpsTrackCreateData()
        createData.apply {
            removeLine()
            points.add(mapPoint)
        }
        Log.d("GpsTrackCreator", "GPS point added: $mapPoint")
        cacheWriter.append(Converter.toPointString(mapPoint))
        _createData.postValue(createData)
    }

    /**
     * Drops the points held, as a new map screen takes over; the cache keeps them for
     * continueFromCache.
     */
    fun release() {
        // Assigns the value directly instead of posting it, so this must run on the main thread.
        _createData.value = null
    }

    fun close() {
        trackCreateData.value?.clearTrack()
        _createData.postValue(null)
        cacheWriter.stop()
    }
}
