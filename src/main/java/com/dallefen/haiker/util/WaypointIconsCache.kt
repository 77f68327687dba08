/*
 * Stores composed waypoint icons as PNG files in a folder under the app's cache directory and
 * reads them back by the same name. A name becomes a file name by replacing "/" with "-", so
 * "icons/tent.png" maps to "icons-tent.png". get returns null for a missing file or any error.
 */
package com.dallefen.haiker.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.logger.Lg

import com.dallefen.haiker.App

import java.io.File
import java.io.FileOutputStream

object WaypointIconsCache {

    private val TAG = WaypointIconsCache::class.java.simpleName
    private const val DIR = "/waypoints"
    private val cacheFolder = File(App.applicationContext().cacheDir, DIR)

    fun save(bitmap: Bitmap, name: String) {
        if (!cacheFolder.exists()) {

            // If the folder cannot be created, the bitmap is not written.
            if (!cacheFolder.mkdir()) {
                Lg.e(TAG, "Cannot create a directory!")
                return
            }

            cacheFolder.mkdirs()
        }

        val fileName = name.replace("/", "-")

        val file = File(cacheFolder, fileName)

        try {
            FileOutputStream(file.toString()).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }
    }

    operator fun get(name: String): Bitmap? {
        try {

            val file = File(cacheFolder, name.replace("/", "-"))

            if (file.exists()) {
                return BitmapFactory.decodeFile(file.toString())
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }

        return null
    }
}
