/*
 * Copies the content behind an incoming intent's URI into a temporary file under the app cache, so
 * callers can work on an ordinary `File`. `createTempFile` uses `getContentName` to derive a name
 * and extension, streams the content into a file in `getImportCacheDir`, and returns null on any
 * failure. `clear` deletes that whole directory.
 */
package com.dallefen.haiker.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import app.logger.Lg
import com.dallefen.haiker.extension.deleteDir
import java.io.File
import java.io.FileOutputStream

object ImportCache {
    private val TAG = "ImportCache"

    /**
     * Both `createTempFile` and `clear` must resolve this same path, so files written by one are
     * removed by the other.
     */
    private fun getImportCacheDir(context: Context) = context.cacheDir.path + "/tempImportFiles"

    fun createTempFile(context: Context, intent: Intent?): File? {
        try {
            val uri = intent?.data ?: return null
            val cr = context.contentResolver ?: return null
            // Keep only the last path segment so the name can't leave the cache dir
            val name = (getContentName(cr, uri) ?: "").substringAfterLast('/')

            // For "track.gpx", `ext` is ".gpx". A name without a dot, including the empty
            // fallback, makes `lastIndexOf` return -1; `substring(-1)` then throws, and the catch
            // returns null.
            val ext = name.substring(name.lastIndexOf("."))
            Log.v(
                TAG,
                "Content intent detected: " + intent.action + " : " + intent.dataString + " : " + intent.type + " : " + name
            )

            val inputStream = cr.openInputStream(uri) ?: return null


            // Create dir
            val dir = getImportCacheDir(context)
            val file: File
            val directory = File(dir)

            if (!directory.exists()) {
                // `mkdir` creates only the last level, which is enough because `cacheDir` already
                // exists.
                directory.mkdir()
            }

            // The full name becomes the prefix, so "track.gpx" gives something like
            // "track.gpx123.gpx". A prefix shorter than 3 characters throws and ends in null.
            file = File.createTempFile(name, ext, directory)

            file.deleteOnExit()

            val out = FileOutputStream(file)

            var read: Int
            val buffer = ByteArray(1024)

            // Nesting `use` closes both streams even if a read or write throws.
            inputStream.use {
                out.use {
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        out.write(buffer, 0, read)
                    }
                }
            }

            return file
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    fun clear(context: Context) {
        try {
            File(getImportCacheDir(context)).deleteDir()
        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    /**
     * Reads `DISPLAY_NAME` from the first row of the provider's cursor. An empty cursor makes
     * `getString` throw, which the catch turns into null. The cursor is closed in every case.
     */
    fun getContentName(resolver: ContentResolver?, uri: Uri): String? {
        if (resolver == null) return null
        var cursor: Cursor? = null
        return try {
            cursor = resolver.query(uri, null, null, null, null) ?: return null
            cursor.moveToFirst()
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0) cursor.getString(nameIndex) else null
        } catch (e: Exception) {
            Lg.exception(e)
            null
        } finally {
            try {
                cursor?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    fun getFileExtension(resolver: ContentResolver, uri: Uri): String? {
        // Maps the provider's MIME type to an extension, for example "image/png" to "png". Returns
        // null when the type is unknown.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
    }
}
