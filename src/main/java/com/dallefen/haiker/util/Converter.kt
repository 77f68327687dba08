/*
 * Serializes map points to text and back. One point is space-separated latitude, longitude,
 * elevation, epoch-millisecond time and hr, with absent values written "null". A track joins its
 * points with commas.
 */
package com.dallefen.haiker.util

import app.logger.Lg
import com.dallefen.haiker.Type
import com.dallefen.haiker.model.MapPoint
import java.util.Date

object Converter {
    /**
     * A waypoint keeps only the first point, and an empty list throws.
     */
    fun byTypeToString(type: Type, list: List<MapPoint>): String {
        return when (type) {
            Type.Waypoint -> toPointString(list.first())
            Type.Track -> toLineString(list)
        }
    }

    fun toPointString(mapPoint: MapPoint): String {
        return "${mapPoint.latitude} ${mapPoint.longitude} ${mapPoint.elevation} ${mapPoint.timeStamp?.time ?: "null"} ${mapPoint.hr ?: "null"}"
    }

    fun toLineString(mapPoints: List<MapPoint>): String {
        return mapPoints.joinToString(",") { toPointString(it) }
    }

    /**
     * Needs four fields; the fifth is optional. Errors are logged and return null, while null or
     * empty input returns null without logging.
     */
    fun fromPointString(pointString: String?): MapPoint? {
        return try {
            if (pointString.isNullOrEmpty()) return null
            val split = pointString.split(" ")
            val latitude = split[0].toDouble()
            val longitude = split[1].toDouble()
            val elevation = split[2].toDouble()
            val timeStamp = if (split[3] != "null") Date(split[3].toLong()) else null
            val hr = split.getOrNull(4)?.toIntOrNull()

            MapPoint(latitude, longitude, elevation, timeStamp, hr)

        } catch (e: Exception) {
            Lg.d(TAG, "Point string: $pointString")
            Lg.exception(e)
            return null
        }
    }

    /**
     * The !! means one unparsable point makes the whole track null rather than a shorter list.
     */
    fun fromLineString(lineString: String?): List<MapPoint>? {
        return try {
            if (lineString.isNullOrEmpty()) return null

            lineString.split(",").map { fromPointString(it)!! }

        } catch (e: Exception) {
            Lg.d(TAG, "Line string: $lineString")
            Lg.exception(e)
            return null
        }
    }

    private const val TAG = "Converter"
}
