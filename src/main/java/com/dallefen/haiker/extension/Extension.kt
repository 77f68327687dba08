/*
 * Kotlin extension helpers for Android code: reaching the App object from activities, fragments
 * and view holders; switching view visibility; tinting views from color resources; checking and
 * converting coordinates; formatting dates; deleting directory trees; and filling HTML-styled
 * string resources. The functions keep no shared state and can be called in any order. The String
 * coordinate checks delegate to the Double ones, and capitalizeFirst is also used when naming
 * supported languages.
 */
package com.dallefen.haiker.extension

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.location.Location
import android.text.SpannedString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.logger.Lg

import com.dallefen.haiker.App
import com.dallefen.haiker.model.MapPoint
import com.google.android.gms.maps.model.LatLng

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

val AppCompatActivity.app: App
    get() {
        return application as App
    }

val Fragment.app: App
    get() {
        // The `!!` throws if the fragment is not attached to an activity.
        return activity!!.application as App
    }

val RecyclerView.ViewHolder.context: Context
    get() {
        return itemView.context
    }

val RecyclerView.ViewHolder.app: App
    get() {
        return itemView.context.applicationContext as App
    }


/**
 * The predicate runs once per element, in order, and every element it accepts is removed in place.
 */
fun <T> MutableList<T>.removeFromIf(predicate: (T) -> Boolean) {
    // Remove through the iterator so the list can be modified while walking it.
    val iterator = iterator()
    while (iterator.hasNext()) {
        if (predicate(iterator.next())){
            iterator.remove()
        }        
    }    
}

val Location.coordinates: LatLng
    get() {
        return LatLng(latitude, longitude)
    }

fun View.setVisible(visible: Boolean){
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visible(visible: Boolean){
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visible(){
    this.visibility = View.VISIBLE
}

fun View.invisible(){
    this.visibility = View.INVISIBLE
}

fun View.gone(){
    this.visibility = View.GONE
}


val Date.toIso: String
    get() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; the Z pattern gives an offset without a colon, such as +0100.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        return dateFormat.format(this)
    }

fun ImageView.tint(color : Int) {
    // The color argument is a color resource id resolved through ContextCompat, not an ARGB value;
    // SRC_IN recolors the drawable while keeping its alpha.
    this.setColorFilter(ContextCompat.getColor(this.context, color), PorterDuff.Mode.SRC_IN)
}

fun TextView.color(color : Int) {
    this.setTextColor(ContextCompat.getColor(context, color))
}

/**
 * Bounds are inclusive: -90.0 and 90.0 pass, while 90.1 fails, and NaN fails because the
 * comparison is false.
 */
fun Double.isLatitude(): Boolean {
    return abs(this) <= 90.0
}

fun Double.isLongitude(): Boolean {
    return abs(this) <= 180.0
}

fun String.isLatitude(): Boolean {
    // A parse failure, such as "abc" or an empty string, yields false instead of throwing.
    return try {
        this.toDouble().isLatitude()
    } catch (e: Exception) {
        false
    }
}

fun String.isLongitude(): Boolean {
    return try {
        this.toDouble().isLongitude()
    } catch (e: Exception) {
        false
    }
}

val Location.toMapPoint: MapPoint
    get() {
        // Location.time is in epoch milliseconds, which is what Date expects.
        return MapPoint(latitude, longitude, altitude, Date(time))
    }

/**
 * Children are deleted depth first, because File.delete fails on a non-empty directory; a null
 * from list() skips the children, and failed deletes go unreported.
 */
fun File.deleteDir() {
    if (this.isDirectory) {
        this.list()?.forEach { child ->
            File(this, child).deleteDir()
        }
    }
    this.delete()
}

val Context.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun TextView.showHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun Context.getStyledString(htmlStringRes: Int, vararg args: Any): CharSequence {
    // The resource text is turned into HTML so that its styling tags survive String.format; string
    // arguments are HTML-encoded so they cannot add markup, for example "a<b" becomes "a&lt;b",
    // while non-string arguments pass through unchanged.
    try {
        // Encode special chars that include quote or double quote.
        val formatArgs = args
            .map { arg ->
                if (arg is String){
                    @Suppress("DEPRECATION")
                    TextUtils.htmlEncode(arg)
                } else arg
            }
            .toTypedArray()

        // Convert the resource string into a SpannedString.
        val spannedString = SpannedString(getText(htmlStringRes))

        // Convert the SpannedString back into HTML format.
        val htmlResource = HtmlCompat.toHtml(spannedString, HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)

        // Drop whatever follows the last tag (e.g. a trailing newline).
        val htmlResourceTrimmed = htmlResource.substringBeforeLast('>') + '>'

        // Format the HTML resource string with the (HTML-encoded) string arguments.
        val htmlString = String.format(htmlResourceTrimmed, *formatArgs)

        // Convert the assembled HTML string back to a Spanned (styled) string.
        return HtmlCompat
            .fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_COMPACT)
            .removeSuffix("\n")
    } catch (e: Exception){
        // On any failure the function returns the unstyled getString result, formatted with the
        // raw, unencoded arguments.
        Lg.exception(e)
        return getString(htmlStringRes, *args)
    }
}

fun String.capitalizeFirst(): String {
    // Only the first character changes, and only when it is lowercase, using the default locale:
    // "english" becomes "English".
    return if (isNotEmpty()) {
        (if (this[0].isLowerCase()) this[0].titlecase(Locale.getDefault()) else this[0].toString()).plus(substring(1))
    } else {
        this
    }
}
