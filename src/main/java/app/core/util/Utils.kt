/*
 * Stateless helpers that build a view intent for a URL, format Joda dates, hour durations and date
 * ranges, and choose the app locale. getFormattedStartStopTime uses isSameDay and getLocale to
 * shorten a range whose ends fall on the same calendar day.
 */
package app.core.util

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatDelegate

import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.LocalDate

object Utils {

    fun getWebIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    fun getFormattedDateTime(date: DateTime, format: String = "dd MMMM yyyy"): String {
        return date.toString(format)
    }

    fun getFormattedDate(date: LocalDate, format: String = "dd MMMM yyyy"): String {
        return date.toString(format)
    }

    fun getNowFormatted(): String = getFormattedDateTime(
        date = DateTime.now(),
        format = "yyyy-MM-dd HH:mm"
    )

    /**
     * DecimalFormat uses the default locale, so the separator may be a comma, and it rounds
     * half-even, so 1.25 becomes "1.2 h".
     */
    fun formatTime(time: Double): String {
        // Display 0.5 -> 0.5 and 1.0 -> 1
        return DecimalFormat("0.#").format(time) + " h"
    }

    /**
     * Converts each Date to a LocalDate in the default time zone, so only the calendar day is
     * compared and the time of day is ignored.
     */
    fun isSameDay(date1: Date, date2: Date): Boolean = LocalDate(date1) == LocalDate(date2)

    fun getLocale(): Locale {
        return try {
            // When no per-app locale is set, this falls back to the system default locale.
            AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
        } catch (e: Exception) {
            e.printStackTrace()
            Locale.getDefault()
        }
    }

    fun getFormattedStartStopTime(startTime: Date?, endTime: Date?) : String? {
        // Two equal instants, or two nulls, give null; a single null end also gives null at the
        // final branch.
        return if (startTime == endTime) null
        else if (startTime != null && endTime != null) {
            val isSameDay = isSameDay(startTime, endTime)

            val dateFormat = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.MEDIUM,
                getLocale()
            )

            val timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, getLocale())
            // The start always shows the full date and time; the end shows only its time when it
            // is on the same day, otherwise its full date and time.
            String.format("%s - %s",
                dateFormat.format(startTime),
                if (isSameDay) timeFormat.format(endTime)
                else dateFormat.format(endTime)
            )
        } else null
    }
}
