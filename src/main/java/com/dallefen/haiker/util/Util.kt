/*
 * Helpers that read a whole stream as UTF-8 text, add up the file sizes in a directory tree and
 * format that total in 1024-based units. Errors are logged and turned into an empty string or zero
 * instead of being thrown.
 */
package com.dallefen.haiker.util

import app.logger.Lg
import java.io.File
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * Reads the entire stream into memory. An OutOfMemoryError is logged with its own message, and any
 * other Throwable also returns an empty string.
 */
fun InputStream.print(): String = try {
    String(readBytes(), StandardCharsets.UTF_8)
} catch (e: OutOfMemoryError) {
    Lg.exception("OOM while parsing file", e)
    ""
} catch (e: Throwable) {
    Lg.exception(e)
    ""
}

/**
 * Recurses into subdirectories. A missing path, or any exception on the way, gives 0.
 */
fun File.getDirSize(): Long {
    try {
        if (exists()) {
            val files = listFiles()
            var size = 0L
            files.forEach {
                size += if (it.isDirectory) it.getDirSize()
                else it.length()
            }
            return size
        }
    } catch (e: Exception) {
        Lg.exception(e)
    }
    return 0L
}

fun File.getPrintableDirSize(): String {
    val size = getDirSize()
    if (size <= 0) return "0MB"
    val sizeUnit = arrayOf("B", "KB", "MB", "GB", "TB")
    // Counts 1024 steps from the base-10 logarithm; for example, 1,572,864 bytes gives 2.06,
    // truncated to 2, so the result is "1.5 MB".
    val digitGroupCount = (log10(size.toDouble()) / log10(1024.0)).toInt()
    return DecimalFormat("#,##0.#").format(
        size / 1024.0.pow(digitGroupCount.toDouble())
    ) + " " + sizeUnit[digitGroupCount]
}
