/*
 * Serializes figures by turning each one into a DbFigure row and then into a JSONObject. The
 * objects are collected in input order into one JSONArray, which is written in a single call.
 * TrckReader.fromJson reads the same keys that toJson writes, so the key names in both must stay
 * in step.
 */
package com.dallefen.haiker.export.writer

import com.dallefen.haiker.db.DbFigure
import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.Converter
import java.io.OutputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * TRCK, the app's own format: a UTF-8 JSON array of DbFigure rows, e.g.
 * [{"id":"..","name":"..","description":"..","color":"-65536","type":1,"group":3,
 * "coordinates":"48.1 24.2 310.0 1588327200000 120,..."}]. color is a track's ARGB colour in
 * decimal, or a waypoint's icon; coordinates is Converter's line string.
 */
class TrckWriter : FileWriter {

    override fun write(outputStream: OutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        writeSafely(outputStream) { output ->
            val array = JSONArray()
            figures.forEach { array.put(toJson(toDbFigure(it))) }
            // The whole array is built in memory before anything is written. toByteArray encodes
            // the text as UTF-8.
            output.write(array.toString().toByteArray())
        }

    companion object {
        /**
         * A figure that is neither a Track nor a WayPoint is stored with an empty color.
         */
        fun toDbFigure(figure: MapFigure) = DbFigure(
            id = figure.id,
            name = figure.figureName,
            description = figure.figureDescription,
            color = when (figure) {
                is Track -> figure.color.toString()
                is WayPoint -> figure.icon
                else -> ""
            },
            type = figure.type.id,
            group = figure.group,
            coordinates = Converter.toLineString(figure.points)
        )

        /**
         * These key names have to match those read in TrckReader.fromJson.
         */
        fun toJson(figure: DbFigure): JSONObject = JSONObject()
            .put("id", figure.id)
            .put("name", figure.name)
            .put("description", figure.description)
            .put("color", figure.color)
            .put("type", figure.type)
            .put("group", figure.group)
            .put("coordinates", figure.coordinates)
    }
}
