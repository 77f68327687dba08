package com.dallefen.haiker.export.writer

import app.logger.Lg
import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.model.MapFigure
import java.io.OutputStream

/**
 * Writes figures in one file format. The stream is closed afterwards, whatever the result.
 */
interface FileWriter {
    fun write(outputStream: OutputStream, figures: List<MapFigure>, fileName: String): ExportResult
}

/**
 * Runs [block] on the stream, closes it, and turns an exception into a Failure.
 */
internal fun writeSafely(outputStream: OutputStream, block: (OutputStream) -> Unit): ExportResult =
    try {
        outputStream.use(block)
        ExportResult.Success
    } catch (e: Exception) {
        Lg.exception(e)
        ExportResult.Failure(e.message ?: e.toString())
    }
