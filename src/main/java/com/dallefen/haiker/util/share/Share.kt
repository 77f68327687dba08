/*
 * Sends map data to other apps through Android intents, catching any exception inside each method
 * and showing a toast instead. A single point is either opened in a map viewer through a geo URI
 * or sent as plain text through the system chooser. A list of figures is written by a
 * format-specific FileWriter into a cache subfolder, then sent with ACTION_SEND as a FileProvider
 * content URI. The companion holds that folder location, which asFile and clearCache share.
 */
package com.dallefen.haiker.util.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import app.logger.Lg
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.CsvExporter
import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.export.exporter.GpxWriter
import com.dallefen.haiker.export.exporter.KmlExporter
import com.dallefen.haiker.export.exporter.KmzExporter
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writer.FileWriter
import com.dallefen.haiker.extension.deleteDir
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import java.io.File
import java.io.FileOutputStream

class Share(private val context: Context) {

    fun googleMapsIntent(mapPoint: MapPoint) {
        try {
            // The coordinate goes both in the path and in the q query, e.g. lat 48.2, lon 16.3
            // gives geo:48.2,16.3?q=48.2,16.3; with no matching viewer, startActivity throws and
            // the catch shows the toast.
            val uri =
                Uri.parse("geo:${mapPoint.latitude},${mapPoint.longitude}?q=${mapPoint.latitude},${mapPoint.longitude}")
            Intent(Intent.ACTION_VIEW, uri).also {
                context.startActivity(it)
            }
        } catch (error: Exception) {
            Toast.makeText(context, R.string.supported_application_was_not_found, Toast.LENGTH_LONG)
                .show()
            Lg.exception(error)
        }
    }

    fun asText(mapPoint: MapPoint) {
        try {
            var stringForShare = "${mapPoint.latitude}, ${mapPoint.longitude}"
            // Elevation is appended only when it is not exactly 0.0, so 48.2, 16.3 with elevation
            // 0.0 is shared as "48.2, 16.3".
            if (mapPoint.elevation != 0.0) stringForShare += ", ${mapPoint.elevation}"
            Intent().also { intent ->
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, stringForShare)
                intent.type = "text/plain"
                context.startActivity(Intent.createChooser(intent, null))
            }
        } catch (error: Exception) {
            Toast.makeText(context, R.string.supported_application_was_not_found, Toast.LENGTH_LONG)
                .show()
            Lg.exception(error)
        }
    }

    fun asFile(mapFigures: List<MapFigure>, type: FileType) {
        try {
            if (!cacheFolder(context).exists()) {
                val success = cacheFolder(context).mkdir()
                if (!success) {
                    Lg.e(TAG, "Cannot create a directory!")
                    Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_LONG).show()
                    return
                }
                cacheFolder(context).mkdirs()
            }
            val writer: FileWriter = when (type) {
                FileType.GPX -> GpxWriter()
                FileType.KML -> KmlExporter(KmlCreator())
                FileType.KMZ -> KmzExporter(KmlCreator())
                else -> CsvExporter(context)
            }
            // With an empty list the safe-call chain gives null, and String?.plus turns it into
            // the text "null" before the extension; e.g. "Peak: A/B" becomes "Peak AB" followed by
            // type.extension.
            val fileName = mapFigures.firstOrNull()?.figureName
                // Удаляем символы, недопустимые в имени файла
                ?.replace("[|?.!*<\":;>+\\[\\]/']".toRegex(), "") + type.extension
            val file = File(cacheFolder(context), fileName)
            // FileOutputStream truncates any earlier file with the same name in the cache folder.
            val result = writer.write(FileOutputStream(file), mapFigures, fileName)
            if (result is ExportResult.Success) {
                Intent(Intent.ACTION_SEND).also { intent ->
                    intent.type = type.mimeType
                    // Assigning flags replaces any set before, so the new-task flag has to be
                    // added after it; the read grant lets the receiving app open the content URI.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra(Intent.EXTRA_SUBJECT, fileName)
                    // The authority must match a FileProvider declared for this package, and
                    // getUriForFile throws for files outside its configured paths, which ends in
                    // the catch below.
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                    )
                    context.startActivity(intent)
                }
            } else if (result is ExportResult.Failure) {
                Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_LONG).show()
            }
        } catch (error: Exception) {
            Toast.makeText(context, R.string.supported_application_was_not_found, Toast.LENGTH_LONG)
                .show()
            Lg.exception(error)
        }
    }

    companion object {
        const val TAG = "Share"
        /**
         * Each call builds a new File under the app cache directory.
         */
        val cacheFolder: (Context) -> File = { context -> File(context.cacheDir, "/tmpShareFiles") }

        fun clearCache(context: Context) {
            try {
                cacheFolder(context).deleteDir()
            } catch (error: Exception) {
                Lg.exception(error)
            }
        }
    }
}
