package com.dallefen.haiker.export.exporter

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.export.writer.FileWriter
import com.dallefen.haiker.export.writer.writeSafely
import com.dallefen.haiker.model.MapFigure
import java.io.OutputStream

/**
 * One line per point under a header in the app's language: a waypoint gives one line, a track one
 * for each of its points, all with the figure's name and description.
 */
class CsvExporter(private val context: Context) : FileWriter {

    override fun write(outputStream: OutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        writeSafely(outputStream) { output ->
            val writer = output.bufferedWriter()
            val header = listOf(R.string.name, R.string.description, R.string.latitude, R.string.longitude, R.string.elevation)
            writer.appendLine(header.joinToString(",") { field(context.getString(it)) })
            figures.forEach { figure ->
                figure.points.forEach { point ->
                    val values = listOf(figure.figureName, figure.figureDescription, point.latitude, point.longitude, point.elevation)
                    writer.appendLine(values.joinToString(",") { field(it.toString()) })
                }
            }
            writer.flush()
        }

    /**
     * Quoted, with quotes doubled, when the value holds a comma, a quote or a line break.
     */
    private fun field(value: String) =
        if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"${value.replace("\"", "\"\"")}\"" else value
}
