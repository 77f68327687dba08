/*
 * Serializes figures to KML in one pass, in list order, each inside its own Placemark. A track's
 * colour is rewritten from the app's ARGB int to KML's byte order. write flushes the stream but
 * does not close it, so KmzExporter can still close its zip entry afterwards.
 */
package com.dallefen.haiker.export.exporter.tools

import android.util.Xml
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.io.OutputStream
import org.xmlpull.v1.XmlSerializer

/**
 * Writes a KML 2.2 document: a Placemark with a Point per waypoint, and one with a LineString
 * and its own line colour per track.
 */
class KmlCreator {

    fun write(output: OutputStream, figures: List<MapFigure>, name: String) {
        val xml = Xml.newSerializer()
        xml.setOutput(output, "UTF-8")
        xml.startDocument("UTF-8", true)
        xml.startTag(null, "kml")
        xml.attribute(null, "xmlns", "http://www.opengis.net/kml/2.2")
        xml.startTag(null, "Document")
        xml.text("name", name)
        // A figure that is neither a WayPoint nor a Track gets a Placemark holding only its name
        // and description.
        figures.forEach { figure ->
            xml.startTag(null, "Placemark")
            xml.text("name", figure.figureName)
            xml.text("description", figure.figureDescription)
            when (figure) {
                is WayPoint -> {
                    xml.startTag(null, "Point")
                    xml.text("coordinates", coordinates(listOf(figure.coordinate)))
                    xml.endTag(null, "Point")
                }
                is Track -> {
                    xml.startTag(null, "Style")
                    xml.startTag(null, "LineStyle")
                    xml.text("color", colorToKml(figure.color))
                    xml.endTag(null, "LineStyle")
                    xml.endTag(null, "Style")
                    xml.startTag(null, "LineString")
                    xml.text("coordinates", coordinates(figure.coordinates))
                    xml.endTag(null, "LineString")
                }
            }
            xml.endTag(null, "Placemark")
        }
        xml.endTag(null, "Document")
        xml.endTag(null, "kml")
        xml.endDocument()
        xml.flush()
    }

    /**
     * Unlike GpxWriter's helper, this one writes an empty element for empty text, so name and
     * description always appear.
     */
    private fun XmlSerializer.text(tag: String, text: String) {
        startTag(null, tag)
        text(text)
        endTag(null, tag)
    }

    /**
     * Each tuple is ordered longitude,latitude,elevation, and the tuples are separated by single
     * spaces.
     */
    private fun coordinates(points: List<MapPoint>) =
        points.joinToString(" ") { "${it.longitude},${it.latitude},${it.elevation}" }

    /**
     * KML writes colours as aabbggrr.
     */
    private fun colorToKml(color: Int): String {
        // For example, opaque red 0xFFFF0000 gives a=ff, r=ff, g=00 and b=00, which is written as
        // ff0000ff. ushr keeps alpha non-negative when the top bit is set, so the hex output stays
        // two digits.
        val a = color ushr 24
        val r = color shr 16 and 0xff
        val g = color shr 8 and 0xff
        val b = color and 0xff
        return "%02x%02x%02x%02x".format(a, b, g, r)
    }
}
