/*
 * Parses KML with a pull parser in one forward pass and hands figures to add as each Placemark
 * closes. Shared Style colours are remembered by id in styleColors, so a Placemark can only use a
 * shared Style that appears before it in the file. Each nested reader consumes the events up to
 * its own closing tag, tracked by depth, so the calling loop resumes right after that element.
 */
package com.dallefen.haiker.import_.reader

import android.graphics.Color
import android.util.Xml
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.ReadingState
import java.io.InputStream
import java.util.Date
import java.util.zip.ZipInputStream
import org.joda.time.format.ISODateTimeFormat
import org.xmlpull.v1.XmlPullParser

/**
 * KML, and KMZ (a zip, recognised by its content) through the first .kml entry. Every Point of a
 * Placemark gives a waypoint, every LineString and gx:Track a track with the Placemark's name,
 * description and line colour (inline or from a shared Style).
 */
class KmlReader(preferences: Preferences, readingStateCallback: (ReadingState) -> Unit) :
    FileReader(preferences, readingStateCallback) {

    /**
     * The map is never cleared, so ids from an earlier file read by the same reader remain and can
     * be overwritten by a later one.
     */
    private val styleColors = mutableMapOf<String, Int>()

    private class Placemark {
        var name = ""
        var description = ""
        var color: Int? = null
        var styleUrl = ""
        val points = mutableListOf<MapPoint>()
        val lines = mutableListOf<List<MapPoint>>()
    }

    override fun parse(input: InputStream, fileName: String, add: (MapFigure) -> Unit) {
        // The buffered stream from readStream supports mark. Two bytes are peeked because PK
        // starts a zip local header, then reset rewinds so either parser starts at the first byte.
        input.mark(2)
        val isZip = input.read() == 'P'.code && input.read() == 'K'.code
        input.reset()
        if (!isZip) return parseKml(input, add)

        val zip = ZipInputStream(input)
        while (true) {
            // Entries are skipped until one ends in .kml, ignoring case. Only that first one is
            // read, and a zip without any such entry throws.
            val entry = zip.nextEntry ?: throw IllegalArgumentException("No KML file in $fileName")
            if (entry.name.endsWith(".kml", true)) return parseKml(zip, add)
        }
    }

    private fun parseKml(input: InputStream, add: (MapFigure) -> Unit) {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.localName()) {
                "Style" -> parser.getAttributeValue(null, "id")?.let { id ->
                    readStyleColor(parser)?.let { styleColors[id] = it }
                }
                "Placemark" -> {
                    val placemark = readPlacemark(parser)
                    // An inline Style in the Placemark wins over a styleUrl. A styleUrl such as
                    // #red is looked up under the id red.
                    val color = placemark.color ?: styleColors[placemark.styleUrl.removePrefix("#")]
                    // A Placemark with both Points and lines gives its waypoints first and then
                    // one track per line, all sharing its name and description.
                    placemark.points.forEach { add(newWaypoint(placemark.name, placemark.description, it)) }
                    placemark.lines.forEach { points ->
                        add(newTrack(placemark.name, placemark.description, points).also { track ->
                            color?.let { track.color = it }
                        })
                    }
                }
            }
        }
    }

    private fun readPlacemark(parser: XmlPullParser): Placemark {
        val placemark = Placemark()
        val depth = parser.depth
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.localName()) {
                "name" -> if (parser.depth == depth + 1) placemark.name = parser.nextText().trim()
                "description" -> if (parser.depth == depth + 1) placemark.description = parser.nextText().trim()
                "styleUrl" -> placemark.styleUrl = parser.nextText().trim()
                "Style" -> placemark.color = readStyleColor(parser)
                "Point" -> placemark.points.addAll(readCoordinates(parser))
                "LineString" -> placemark.lines.add(readCoordinates(parser))
                "Track" -> placemark.lines.add(readTrack(parser))
            }
        }
        return placemark
    }

    /**
     * The LineStyle colour of the current Style, if it has one.
     */
    private fun readStyleColor(parser: XmlPullParser): Int? {
        val depth = parser.depth
        var color: Int? = null
        var inLineStyle = false
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            when (parser.eventType) {
                // inLineStyle is true only between the LineStyle start and end tags, so a color
                // under another style element, such as IconStyle, is ignored.
                XmlPullParser.START_TAG -> when (parser.localName()) {
                    "LineStyle" -> inLineStyle = true
                    "color" -> if (inLineStyle) color = kmlToColor(parser.nextText().trim())
                }
                XmlPullParser.END_TAG -> if (parser.localName() == "LineStyle") inLineStyle = false
            }
        }
        return color
    }

    /**
     * The "lon,lat[,alt]" tuples of the coordinates inside the current Point or LineString.
     */
    private fun readCoordinates(parser: XmlPullParser): List<MapPoint> {
        val depth = parser.depth
        val points = mutableListOf<MapPoint>()
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.localName() == "coordinates") {
                // Tuples are split on any run of whitespace, and empty pieces are dropped.
                // Altitude defaults to 0.0, so 10.5,47.2 gives latitude 47.2, longitude 10.5 and
                // elevation 0.0. A tuple with fewer than two values or a non-numeric part throws.
                parser.nextText().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.forEach { tuple ->
                    val values = tuple.split(",").map { it.toDouble() }
                    points.add(MapPoint(values[1], values[0], values.getOrElse(2) { 0.0 }))
                }
            }
        }
        return points
    }

    /**
     * A gx:Track: its when elements pair by position with its "lon lat alt" gx:coord elements.
     */
    private fun readTrack(parser: XmlPullParser): List<MapPoint> {
        val depth = parser.depth
        val times = mutableListOf<Date>()
        val points = mutableListOf<MapPoint>()
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.localName()) {
                "when" -> times.add(Date(ISODateTimeFormat.dateTimeParser().parseMillis(parser.nextText().trim())))
                "coord" -> {
                    // gx:coord separates its values with spaces rather than commas, in the order
                    // longitude, latitude, altitude.
                    val values = parser.nextText().trim().split(Regex("\\s+")).map { it.toDouble() }
                    points.add(MapPoint(values[1], values[0], values.getOrElse(2) { 0.0 }))
                }
            }
        }
        // Times pair with points by index. Surplus when elements are dropped, and points beyond
        // the last time get a null timestamp.
        return points.mapIndexed { i, point -> point.copy(timeStamp = times.getOrNull(i)) }
    }

    companion object {
        /**
         * KML writes colours as aabbggrr.
         */
        fun kmlToColor(kml: String): Int {
            // A leading # is tolerated. For example, ff0000ff gives alpha ff, red ff from the low
            // byte, and green and blue 00, which is opaque red.
            val value = kml.removePrefix("#").toLong(16)
            return Color.argb(
                (value shr 24 and 0xff).toInt(), (value and 0xff).toInt(),
                (value shr 8 and 0xff).toInt(), (value shr 16 and 0xff).toInt()
            )
        }
    }
}
