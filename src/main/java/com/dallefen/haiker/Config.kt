package com.dallefen.haiker

import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * App-wide formats. The date formats are built on every access because SimpleDateFormat is not
 * thread-safe and callers format from IO coroutines.
 */
object Config {

    private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * No colons or spaces, so the result can go into a file name.
     */
    private const val BACKUP_DATE_PATTERN = "yyyy-MM-dd_HH-mm-ss"

    /**
     * Dates shown to the user and stored as the last backup time, e.g. 2024-05-01 14:03:27.
     */
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat(DATE_PATTERN, Locale.US)

    /**
     * Dates in backup file names, e.g. 2024-05-01_14-03-27.
     */
    val backupDateFormat: SimpleDateFormat
        get() = SimpleDateFormat(BACKUP_DATE_PATTERN, Locale.US)

    /**
     * A dot as decimal separator whatever the device locale, so printed numbers parse back.
     * DecimalFormat copies the symbols it is given, so sharing this instance is safe.
     */
    val decimalFormatSymbols: DecimalFormatSymbols = DecimalFormatSymbols(Locale.US)
}
