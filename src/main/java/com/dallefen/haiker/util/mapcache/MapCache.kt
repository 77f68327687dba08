/*
 * Keeps map tiles as files in a folder named after the map under the app cache directory, and
 * reads them back while treating files older than the chosen lifetime as missing. save creates the
 * folder on first use and writes one tile under the given name, replacing any earlier file with
 * that name. get returns the tile bytes, or null when the file is absent, expired or cannot be
 * read. Errors are logged or printed, not thrown.
 */
package com.dallefen.haiker.util.mapcache

import app.logger.Lg

import com.dallefen.haiker.App

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

data class MapCache(private val mapName: String, private val cacheTime: MapCacheTime) {

    companion object {
        const val dirName = "/mapsCache"
    }

    private val TAG = "MapCache";
    private val DIR = dirName + "/" + mapName;
    private val cacheFolder = File(App.applicationContext().cacheDir, DIR);

    fun save(name: String, tile: ByteArray) {
        if (!cacheFolder.exists()) {
            if (!cacheFolder.mkdirs()) {
                Lg.e(TAG, "Cannot create a directory!");
                return
            }
        }
        try {
            val path: String = File(cacheFolder, name).toString();
            FileOutputStream(path).use { fOut ->
                fOut.write(tile)
                fOut.flush()
            }
        } catch (e: Exception) {
            Lg.exception(e)
        }

    }

    fun get(name: String): ByteArray? {
        var fis: FileInputStream? = null
        var output: ByteArrayOutputStream? = null
        // This stays null unless the whole file was read, so any failure returns null.
        var result: ByteArray? = null
        try {
            // if the file does not exist
            val file = File(cacheFolder, name)
            if (!file.exists())
                return null
            // if the file is expired
            if (cacheTime != MapCacheTime.Infinity &&
                file.lastModified() + cacheTime.ttlMs < System.currentTimeMillis()
            ) {
                // The stale file is removed so a later save starts fresh; with Days7, a tile last
                // written 8 days ago is deleted here.
                file.delete()
                return null
            }
            fis = FileInputStream(file)
            output = ByteArrayOutputStream()
            val buffer = ByteArray(34660)
            var n: Int
            // Reads in chunks until read returns -1, copying only the n bytes filled on each pass.
            while (fis.read(buffer, 0, 34660).also { n = it } != -1) {
                output.write(buffer, 0, n)
            }
            output.flush()
            result = output.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace();
        } catch (err: OutOfMemoryError) {
            err.printStackTrace();
        } finally {
            try {
                fis?.close()
            } catch (_: Exception) {
            }
            try {
                output?.close()
            } catch (_: Exception) {
            }
        }
        return result;
    }
}
