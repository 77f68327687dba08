package com.dallefen.haiker.creator

import android.content.Context
import app.logger.Lg
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.internal.closeQuietly
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

/**
 * Mirrors a recorded track into one file in the app cache dir, one converted point per line, so a
 * recording can be resumed later.
 */
class CacheWriter(private val context: Context,
                  private val coroutineScope: CoroutineScope) {

    companion object {
        private const val FILE_NAME = "recording.txt"

        fun checkIfExists(context: Context): Boolean {
            val file = File(context.cacheDir, FILE_NAME)
            return file.exists()
        }

        fun delete(context: Context) {
            try {
                val file = File(context.cacheDir, FILE_NAME)
                file.delete()
            } catch (e: Exception) {
                Lg.exception(e)
            }
        }
    }

    private val outputFile = File(context.cacheDir, FILE_NAME)
    private var outputStreamWriter: OutputStreamWriter? = null
    private val writeDispatcher = Dispatchers.IO.limitedParallelism(1)

    fun start() {
        // Any earlier recording is dropped, so a fresh start always begins from an empty file.
        if (outputFile.exists()) {
            delete(context)
        }

        outputFile.createNewFile()

        outputStreamWriter = OutputStreamWriter(outputFile.outputStream())
    }

    // Keeps the already cached points and appends new ones after them
    fun continueWrite() {
        outputStreamWriter = OutputStreamWriter(FileOutputStream(outputFile, true))
    }

    /**
     * The writer is closed before the file is deleted.
     */
    fun stop() {
        outputStreamWriter?.closeQuietly()
        delete(context)
    }

    /**
     * Runs on the IO dispatcher one line at a time, in the order of the calls, and flushes after
     * every line so the file holds each point written so far. Does nothing until start or
     * continueWrite has opened the writer.
     */
    fun append(text: String) {
        coroutineScope.launch(writeDispatcher) {
            outputStreamWriter?.append(text)?.append("\n")?.flush()
        }
    }

    /**
     * Lines that Converter cannot parse are skipped. Returns null if reading fails, for example
     * when the file does not exist.
     */
    fun get(): List<MapPoint>? {
        try {
            return mutableListOf<MapPoint>().apply {
                outputFile.forEachLine { Converter.fromPointString(it)?.let(::add) }
            }
        } catch(e: Exception) {
            Lg.exception(e)
            return null
        }
    }
}
