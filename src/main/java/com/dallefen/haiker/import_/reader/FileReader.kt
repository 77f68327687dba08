/*
 * Base class for format readers. readStream drives the subclass's parse, collects each figure it
 * reports, and publishes progress through the callback: Started, then Reading with the running
 * count, then Finished with the total. The list is also kept in a field, so getFigures returns it
 * afterwards until clear resets it to null.
 */
package com.dallefen.haiker.import_.reader

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ReadingState
import com.dallefen.haiker.util.Util
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Reads one file into figures that belong to no map yet (group 0). A malformed file throws; an
 * empty one gives an empty list.
 */
abstract class FileReader(
    protected val preferences: Preferences,
    private val readingStateCallback: (ReadingState) -> Unit
) {
    private var figures: MutableList<MapFigure>? = null

    fun read(path: String) = readStream(FileInputStream(path), File(path).name)

    fun readStream(input: InputStream, fileName: String) {
        val result = mutableListOf<MapFigure>()
        // The field points at the list before parsing starts. getFigures therefore sees the
        // figures added so far, and keeps the partial list if parse throws before Finished is
        // sent.
        figures = result
        readingStateCallback(ReadingState.Started)
        BufferedInputStream(input).use { stream ->
            stream.mark(1)
            if (stream.read() != -1) {
                stream.reset()
                parse(stream, fileName) { figure ->
                    result.add(figure)
                    readingStateCallback(ReadingState.Reading(result.size))
                }
            }
        }
        readingStateCallback(ReadingState.Finished(result.size))
    }

    /**
     * Passes every figure read to [add] as soon as it is complete.
     */
    protected abstract fun parse(input: InputStream, fileName: String, add: (MapFigure) -> Unit)

    fun getFigures(): List<MapFigure>? = figures

    fun clear() {
        figures = null
    }

    protected fun newTrack(name: String, description: String, points: List<MapPoint>) =
        Track(id = Util.getId(), name = name, description = description, groupId = 0, coordinates = points.toMutableList())

    protected fun newWaypoint(name: String, description: String, point: MapPoint) =
        WayPoint(
            id = Util.getId(), name = name, description = description, coordinate = point,
            icon = preferences.getDefaultWaypointIcon(), groupId = 0
        )
}
