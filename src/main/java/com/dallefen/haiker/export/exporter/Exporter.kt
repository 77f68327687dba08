package com.dallefen.haiker.export.exporter

import android.content.Context
import android.net.Uri
import app.logger.Lg
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writer.FileWriter
import com.dallefen.haiker.export.writer.TrckWriter
import com.dallefen.haiker.util.Fa
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Writes export data in its file type and returns the message to show: the file name on success,
 * the error otherwise.
 */
class Exporter(private val context: Context, private val fa: Fa) {

    /**
     * @param uri - a document the system picker created.
     */
    fun toFile(uri: String, exportData: ExportData): String =
        export(exportData) { context.contentResolver.openOutputStream(Uri.parse(uri))!! }

    /**
     * @param path - a folder; the file there is named after the data and replaced if it exists.
     */
    fun toFileLegacy(path: String, exportData: ExportData): String =
        export(exportData) { FileOutputStream(File(path, fileName(exportData))) }

    private fun export(exportData: ExportData, open: () -> OutputStream): String {
        fa.logExportType(exportData.fileType.name.lowercase())
        val fileName = fileName(exportData)
        val result = try {
            getWriter(exportData.fileType).write(open(), exportData.figures, exportData.name)
        } catch (e: Exception) {
            Lg.exception(e)
            ExportResult.Failure(e.message ?: e.toString())
        }
        return when (result) {
            ExportResult.Success -> context.getString(R.string.export_success, fileName)
            is ExportResult.Failure -> context.getString(R.string.export_error, result.error)
        }
    }

    private fun fileName(exportData: ExportData) = exportData.name + exportData.fileType.extension

    private fun getWriter(fileType: FileType): FileWriter = when (fileType) {
        FileType.GPX -> GpxWriter()
        FileType.KML -> KmlExporter(KmlCreator())
        FileType.KMZ -> KmzExporter(KmlCreator())
        FileType.CSV -> CsvExporter(context)
        FileType.TRCK -> TrckWriter()
    }
}
