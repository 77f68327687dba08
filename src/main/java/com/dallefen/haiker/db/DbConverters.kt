/*
 * Lets Room store MapPoint lists and single MapPoints as strings through Converter, and turns
 * those strings back into points.
 */
package com.dallefen.haiker.db

import androidx.room.TypeConverter
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.Converter

/**
 * Points are stored as util.Converter's point and line strings.
 */
class DbConverters {
    @TypeConverter
    fun fromMapPointsList(points: List<MapPoint>): String = Converter.toLineString(points)

    @TypeConverter
    fun toMapPointsList(line: String?): MutableList<MapPoint> =
        Converter.fromLineString(line)?.toMutableList() ?: mutableListOf()

    @TypeConverter
    fun fromMapPoint(point: MapPoint): String = Converter.toPointString(point)

    @TypeConverter
    fun toMapPoint(point: String?): MapPoint = Converter.fromPointString(point) ?: MapPoint(0.0, 0.0)
}
