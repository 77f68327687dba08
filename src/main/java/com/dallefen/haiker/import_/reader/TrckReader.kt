/*
 * Reads a TRCK file as one JSON array, loaded fully into memory as text, and maps each object
 * through fromJson and then toMapFigure. Each row gets a fresh id and group 0 before conversion,
 * so importing the same file twice yields separate figures that belong to no map. Any exception
 * thrown in the loop stops the import, keeping the figures added before it.
 */
package com.dallefen.haiker.import_.reader

import com.dallefen.haiker.Type
import com.dallefen.haiker.db.DbFigure
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.Converter
import com.dallefen.haiker.util.ReadingState
import com.dallefen.haiker.util.Util
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads what TrckWriter writes; the figures get new ids.
 */
class TrckReader(preferences: Preferences, readingStateCallback: (ReadingState) -> Unit) :
    FileReader(preferences, readingStateCallback) {

    override fun parse(input: InputStream, fileName: String, add: (MapFigure) -> Unit) {
        // An empty array gives no figures, while text that is not a JSON array makes the JSONArray
        // constructor throw.
        val array = JSONArray(input.bufferedReader().readText())
        for (i in 0 until array.length()) {
            add(toMapFigure(fromJson(array.getJSONObject(i)).copy(id = Util.getId(), group = 0)))
        }
    }

    companion object {
        /**
         * id, type and coordinates are required and throw when missing. For the other fields,
         * optString gives an empty string and optInt gives zero.
         */
        fun fromJson(json: JSONObject) = DbFigure(
            id = json.getString("id"),
            name = json.optString("name"),
            description = json.optString("description"),
            color = json.optString("color"),
            type = json.getInt("type"),
            group = json.optInt("group"),
            coordinates = json.getString("coordinates")
        )

        /**
         * Throws on an unknown type or a waypoint without a readable point.
         */
        fun toMapFigure(figure: DbFigure): MapFigure = when (figure.figureType) {
            // color.toInt throws on an empty or non-numeric colour, and coordinates that Converter
            // cannot read give a track with no points.
            Type.Track -> Track(
                id = figure.id, name = figure.name, description = figure.description,
                groupId = figure.group, color = figure.color.toInt(),
                coordinates = (Converter.fromLineString(figure.coordinates) ?: emptyList()).toMutableList()
            )
            Type.Waypoint -> WayPoint(
                id = figure.id, name = figure.name, description = figure.description,
                groupId = figure.group, icon = figure.color,
                coordinate = Converter.fromPointString(figure.coordinates)
                    ?: throw IllegalArgumentException("Waypoint ${figure.id} has no point")
            )
        }
    }
}
