/*
 * Writes a plain KML file by handing the stream to KmlCreator inside writeSafely, which closes the
 * stream and turns any exception into a Failure.
 */
package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writer.FileWriter
import com.dallefen.haiker.export.writer.writeSafely
import com.dallefen.haiker.model.MapFigure
import java.io.OutputStream

class KmlExporter(private val kmlCreator: KmlCreator) : FileWriter {

    override fun write(outputStream: OutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        writeSafely(outputStream) { kmlCreator.write(it, figures, fileName) }
}
