/*
 * File helpers for the app cache directory: they write a bitmap to a uniquely named temporary PNG,
 * decode a bitmap from a path, and empty the cache recursively. Failures are printed and returned
 * as null, or in trimCache printed and ignored.
 */
package com.dallefen.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.FileOutputStream

object Storage {

    fun saveTempBitmap(context: Context, bitmap: Bitmap): File? {
        val fileName = System.currentTimeMillis().toString()
        // createTempFile sits outside the try, so an IOException from it reaches the caller; the
        // name gets a random suffix added after the millisecond prefix.
        var file: File? = File.createTempFile(fileName, ".png", context.cacheDir)

        try {
            // PNG is lossless, so the quality value 75 is ignored. Nothing written returns null too.
            if (!FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 75, it) }) file = null
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        }

        return file
    }

    fun loadBitmap(path: String): Bitmap? {

        var bitmap: Bitmap?

        try {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // decodeFile returns null when the file is missing or cannot be decoded, and that null
            // is returned as is.
            bitmap = BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap = null
        }

        return bitmap
    }

    fun trimCache(context: Context) {
        try {
            val dir = context.cacheDir
            // A null listing throws here, and the catch below stops the whole trim.
            val children = dir.list()!!
            for (child in children) {
                deleteDir(File(dir, child))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory, and stops at the
     * first failure, returning false; trimCache ignores the result and moves on to its next child.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false

        if (dir.isDirectory) {
            // A null listing here throws up to trimCache's catch, which skips every remaining
            // cache entry.
            val children = dir.list()!!
            for (child in children) {
                val success = deleteDir(File(dir, child))
                if (!success) {
                    return false
                }
            }
        }

        return dir.delete()
    }
}
