package com.dallefen.haiker.import_.reader

import android.util.Xml
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.ReadingState
import java.io.InputStream
import java.util.Date
import org.joda.time.format.ISODateTimeFormat
import org.xmlpull.v1.XmlPullParser

/**
 * GPX 1.0/1.1: waypoints, routes and tracks (the points of all segments make one track), with
 * elevation, time and the heart rate of Garmin's TrackPointExtension where present.
 */
class GpxReader(preferences: Preferences, readingStateCallback: (ReadingState) -> Unit) :
    FileReader(preferences, readingStateCallback) {

    private class Element(var name: String = "", var description: String = "")

    override fun parse(input: InputStream, fileName: String, add: (MapFigure) -> Unit) {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.localName()) {
                "wpt" -> {
                    val element = Element()
                    val point = readPoint(parser, element)
                    add(newWaypoint(element.name, element.description, point))
                }
                "trk", "rte" -> {
                    val element = Element()
                    val points = readLine(parser, element)
                    add(newTrack(element.name, element.description, points))
                }
            }
        }
    }

    /**
     * Reads up to the end of the current trk or rte; every trkpt or rtept inside is a point.
     */
    private fun readLine(parser: XmlPullParser, element: Element): List<MapPoint> {
        val depth = parser.depth
        val points = mutableListOf<MapPoint>()
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.localName()) {
                "trkpt", "rtept" -> points.add(readPoint(parser, Element()))
                "name" -> if (parser.depth == depth + 1) element.name = parser.nextText().trim()
                "desc" -> if (parser.depth == depth + 1) element.description = parser.nextText().trim()
            }
        }
        return points
    }

    /**
     * Reads up to the end of the current wpt, trkpt or rtept.
     */
    private fun readPoint(parser: XmlPullParser, element: Element): MapPoint {
        val depth = parser.depth
        val latitude = parser.getAttributeValue(null, "lat").toDouble()
        val longitude = parser.getAttributeValue(null, "lon").toDouble()
        var elevation = 0.0
        var time: Date? = null
        var hr: Int? = null
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.localName()) {
                "ele" -> elevation = parser.nextText().trim().toDouble()
                "time" -> time = Date(ISODateTimeFormat.dateTimeParser().parseMillis(parser.nextText().trim()))
                "hr" -> hr = parser.nextText().trim().toInt()
                "name" -> if (parser.depth == depth + 1) element.name = parser.nextText().trim()
                "desc" -> if (parser.depth == depth + 1) element.description = parser.nextText().trim()
            }
        }
        return MapPoint(latitude, longitude, elevation, time, hr)
    }
}

/**
 * The name without its prefix, as the parser does not process namespaces.
 */
internal fun XmlPullParser.localName(): String = name.substringAfter(':')
