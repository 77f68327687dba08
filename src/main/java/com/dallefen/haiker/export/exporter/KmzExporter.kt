/*
 * Wraps the stream in a ZipOutputStream with a single doc.kml entry, which KmlCreator fills.
 * writeSafely then closes the underlying stream.
 */
package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writer.FileWriter
import com.dallefen.haiker.export.writer.writeSafely
import com.dallefen.haiker.model.MapFigure
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A zip holding the KML as doc.kml.
 */
class KmzExporter(private val kmlCreator: KmlCreator) : FileWriter {

    override fun write(outputStream: OutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        writeSafely(outputStream) { output ->
            val zip = ZipOutputStream(output)
            zip.putNextEntry(ZipEntry("doc.kml"))
            kmlCreator.write(zip, figures, fileName)
            zip.closeEntry()
            // finish completes the zip's central directory without closing the stream, and leaves
            // the closing to writeSafely.
            zip.finish()
        }
}
