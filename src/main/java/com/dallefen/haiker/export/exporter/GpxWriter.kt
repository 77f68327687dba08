/*
 * Streams figures as GPX through an XML serializer inside writeSafely, which closes the output and
 * turns any exception into a Failure. The figure list is walked twice, first for WayPoint and then
 * for Track, so waypoints come before tracks whatever the input order, and figures of any other
 * kind are skipped. The point helper writes the lat, lon, ele, time and hr layout shared by wpt
 * and trkpt, and its callback adds the children that belong to one element only.
 */
package com.dallefen.haiker.export.exporter

import android.util.Xml
import com.dallefen.haiker.export.writer.FileWriter
import com.dallefen.haiker.export.writer.writeSafely
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.xmlpull.v1.XmlSerializer

/**
 * GPX 1.1: waypoints first, then one single-segment track per Track. Heart rate goes into Garmin's
 * TrackPointExtension.
 */
class GpxWriter : FileWriter {

    /**
     * The formatter is fixed to UTC so that the literal Z suffix is true. For example, a Date at
     * epoch millis 0 formats as 1970-01-01T00:00:00.000Z.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun write(outputStream: OutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        writeSafely(outputStream) { output ->
            val xml = Xml.newSerializer()
            xml.setOutput(output, "UTF-8")
            xml.startDocument("UTF-8", true)
            xml.startTag(null, "gpx")
            xml.attribute(null, "version", "1.1")
            xml.attribute(null, "creator", "Haiker")
            xml.attribute(null, "xmlns", GPX_NS)
            xml.attribute(null, "xmlns:gpxtpx", TPX_NS)
            xml.startTag(null, "metadata")
            // The metadata name is the export's base name. Because text skips empty strings, an
            // empty name leaves metadata with no children.
            xml.text("name", fileName)
            xml.endTag(null, "metadata")

            figures.filterIsInstance<WayPoint>().forEach { waypoint ->
                xml.point("wpt", waypoint.coordinate) {
                    xml.text("name", waypoint.name)
                    xml.text("desc", waypoint.description)
                }
            }
            figures.filterIsInstance<Track>().forEach { track ->
                xml.startTag(null, "trk")
                xml.text("name", track.name)
                xml.text("desc", track.description)
                xml.startTag(null, "trkseg")
                // All of a track's points go into one trkseg. The children lambda is empty because
                // track points carry no name or desc here.
                track.coordinates.forEach { xml.point("trkpt", it) {} }
                xml.endTag(null, "trkseg")
                xml.endTag(null, "trk")
            }
            xml.endTag(null, "gpx")
            xml.endDocument()
            xml.flush()
        }

    /**
     * An element with text; an empty text leaves the element out.
     */
    private fun XmlSerializer.text(tag: String, text: String) {
        // Skipping empty text keeps empty name, desc or metadata name elements out of the file.
        if (text.isEmpty()) return
        startTag(null, tag)
        text(text)
        endTag(null, tag)
    }

    private fun XmlSerializer.point(tag: String, point: MapPoint, children: () -> Unit) {
        startTag(null, tag)
        attribute(null, "lat", point.latitude.toString())
        attribute(null, "lon", point.longitude.toString())
        text("ele", point.elevation.toString())
        // Time is written only when the point has a timestamp, formatted in UTC with milliseconds.
        point.timeStamp?.let { text("time", timeFormat.format(it)) }
        children()
        // Heart rate is nested in extensions using the gpxtpx prefix declared on the root element.
        // It comes after children so that extensions stays the last child of the point.
        point.hr?.let { hr ->
            startTag(null, "extensions")
            startTag(null, "gpxtpx:TrackPointExtension")
            text("gpxtpx:hr", hr.toString())
            endTag(null, "gpxtpx:TrackPointExtension")
            endTag(null, "extensions")
        }
        endTag(null, tag)
    }

    companion object {
        private const val GPX_NS = "http://www.topografix.com/GPX/1/1"
        private const val TPX_NS = "http://www.garmin.com/xmlschemas/TrackPointExtension/v1"
    }
}
