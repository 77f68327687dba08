/*
 * Writes all maps with their tracks and waypoints into one JSON document and reads such a document
 * back into the database. create walks each map from the dao and turns every figure into a TRCK
 * JSON row through TrckWriter. restore parses every row with TrckReader into in-memory lists, then
 * swaps the database contents in one transaction and finally repairs the last opened map
 * preference.
 */
package com.dallefen.haiker.backup

import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.writer.TrckWriter
import com.dallefen.haiker.import_.reader.TrckReader
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.io.BufferedWriter
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * A backup is JSON: {"version":1,"maps":[{"id":1,"name":"..","figures":[..]}]}, each figure a
 * TRCK row (see TrckWriter) plus "visible" and "created". Restoring replaces all maps and
 * figures, keeping their ids.
 */
class Backup(private val database: AppDatabase, private val preferences: Preferences) {

    /**
     * A getter, so the dao is asked of the database on each use.
     */
    private val dao get() = database.figuresDao()

    fun create(writer: BufferedWriter) {
        val maps = JSONArray()
        dao.getAllGroups().forEach { map ->
            val figures = JSONArray()
            (dao.getGroupTracks(map.id) + dao.getGroupWaypoints(map.id)).forEach { figure ->
                figures.put(
                    TrckWriter.toJson(TrckWriter.toDbFigure(figure))
                        .put("visible", figure.isVisible)
                        .put("created", figure.createdAt)
                )
            }
            maps.put(JSONObject().put("id", map.id).put("name", map.name).put("figures", figures))
        }
        // The whole document is built in memory and written as one string; flush empties the
        // buffer, but the writer is not closed here.
        writer.write(JSONObject().put("version", VERSION).put("maps", maps).toString())
        writer.flush()
    }

    /**
     * The whole file is read before the database is touched, so a broken file changes nothing.
     */
    fun restore(input: InputStream) {
        val maps = JSONObject(input.bufferedReader().readText()).getJSONArray("maps")
        val myMaps = mutableListOf<MyMap>()
        val tracks = mutableListOf<Track>()
        val waypoints = mutableListOf<WayPoint>()
        for (i in 0 until maps.length()) {
            val map = maps.getJSONObject(i)
            myMaps.add(MyMap(map.getInt("id"), map.getString("name")))
            val figures = map.getJSONArray("figures")
            for (j in 0 until figures.length()) {
                val json = figures.getJSONObject(j)
                val figure = TrckReader.toMapFigure(TrckReader.fromJson(json))
                // A row without "visible" reads as visible; one without "created" keeps the time
                // the figure from TrckReader already has.
                figure.isVisible = json.optBoolean("visible", true)
                figure.createdAt = json.optLong("created", figure.createdAt)
                when (figure) {
                    is Track -> tracks.add(figure)
                    is WayPoint -> waypoints.add(figure)
                }
            }
        }

        // Deletes and inserts share one transaction, so an exception partway rolls back to the old
        // data.
        database.runInTransaction {
            dao.getAllGroups().forEach { map ->
                dao.deleteGroup(map)
                dao.deleteGroupWaypoints(map.id)
                dao.deleteGroupTracks(map.id)
            }
            myMaps.forEach { dao.insertGroup(it) }
            // Figure inserts use REPLACE in FiguresDao, so rows with an id already present are
            // overwritten.
            dao.insertTracks(*tracks.toTypedArray())
            dao.insertWaypoints(*waypoints.toTypedArray())
        }

        // The last opened map may be gone.
        if (myMaps.none { it.id == preferences.lastOpenedMapId }) {
            // For example, restored maps with ids 3 and 5 and a stored id of 1 give 3; with no
            // maps the id becomes 0.
            preferences.lastOpenedMapId = myMaps.firstOrNull()?.id ?: 0
        }
    }

    companion object {
        private const val VERSION = 1
    }
}
