/*
 * Reads GPX, KML, KMZ and TRCK files through the readers, writes one fixed set of figures with
 * each writer and reads the output back, and checks the CSV lines and the Exporter's result
 * messages. Readers are made fresh for each use and share one list of reported reading states. The
 * preferences' default waypoint icon, set before each test, is what GPX waypoints are expected to
 * carry. Files live in a TemporaryFolder that JUnit clears after each test.
 */
package com.dallefen.haiker.export

import android.graphics.Color
import com.dallefen.haiker.FileType
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.CsvExporter
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.export.exporter.GpxWriter
import com.dallefen.haiker.export.exporter.KmlExporter
import com.dallefen.haiker.export.exporter.KmzExporter
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writer.FileWriter
import com.dallefen.haiker.export.writer.TrckWriter
import com.dallefen.haiker.import_.reader.FileReader
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.TrckReader
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.ReadingState
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormatsTest {
    @get:Rule val folder = TemporaryFolder()

    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var preferences: Preferences
    /**
     * JUnit makes a new instance per test, so the list only holds states from the current test.
     */
    private val states = mutableListOf<ReadingState>()

    @Before
    fun setUp() {
        preferences = Preferences(context)
        preferences.setDefaultWaypointIcon("icons/basic/flag.png")
    }

    private fun gpx() = GpxReader(preferences) { states.add(it) }
    private fun kml() = KmlReader(preferences) { states.add(it) }
    private fun trck() = TrckReader(preferences) { states.add(it) }

    private fun file(name: String, text: String) = folder.newFile(name).apply { writeText(text) }

    /**
     * read fills the reader, then getFigures hands back its figures; a null result fails the test
     * through !!.
     */
    private fun FileReader.readAll(file: File): List<MapFigure> = read(file.path).let { getFigures()!! }

    /**
     * KML colours are aabbggrr, so ffff0000 is opaque blue. T2's gx:Track pairs each when with the
     * gx:coord at the same position, and W2 has no altitude.
     */
    private val kmlText = """<?xml version="1.0" encoding="UTF-8"?>
        <kml xmlns="http://www.opengis.net/kml/2.2" xmlns:gx="http://www.google.com/kml/ext/2.2"><Document>
          <Style id="blue"><LineStyle><color>ffff0000</color></LineStyle></Style>
          <Placemark><name>T1</name><description>first</description><styleUrl>#blue</styleUrl>
            <LineString><coordinates>24.1,48.1,300 24.2,48.2,310</coordinates></LineString></Placemark>
          <Placemark><name>T2</name><gx:Track><when>2020-05-01T10:00:00Z</when><when>2020-05-01T10:01:00Z</when>
            <gx:coord>24.3 48.3 320</gx:coord><gx:coord>24.4 48.4 330</gx:coord></gx:Track></Placemark>
          <Placemark><name>W1</name><Point><coordinates>24.5,48.5,340</coordinates></Point></Placemark>
          <Placemark><name>W2</name><description>second</description><Point><coordinates>24.6,48.6</coordinates></Point></Placemark>
        </Document></kml>"""

    @Test
    fun gpxReaderReadsTracksRoutesWaypointsAndHeartRate() {
        val figures = gpx().readAll(file("a.gpx", """<?xml version="1.0"?>
            <gpx version="1.1" xmlns="http://www.topografix.com/GPX/1/1"
                 xmlns:gpxtpx="http://www.garmin.com/xmlschemas/TrackPointExtension/v1">
              <wpt lat="48.5" lon="24.5"><ele>340</ele><name>W1</name><desc>spring</desc></wpt>
              <wpt lat="48.6" lon="24.6"><name>W2</name></wpt>
              <trk><name>T1</name><desc>first</desc>
                <trkseg><trkpt lat="48.1" lon="24.1"><ele>300</ele><time>2020-05-01T10:00:00Z</time>
                  <extensions><gpxtpx:TrackPointExtension><gpxtpx:hr>120</gpxtpx:hr></gpxtpx:TrackPointExtension></extensions></trkpt></trkseg>
                <trkseg><trkpt lat="48.2" lon="24.2"><ele>310</ele></trkpt></trkseg></trk>
              <rte><name>R1</name><rtept lat="48.3" lon="24.3"/><rtept lat="48.4" lon="24.4"/></rte>
            </gpx>"""))

        val tracks = figures.filterIsInstance<Track>()
        val waypoints = figures.filterIsInstance<WayPoint>()
        // The route R1 is read as a track after T1, and T1's two trkseg elements become one track
        // of two points.
        assertEquals(listOf("T1", "R1"), tracks.map { it.name })
        assertEquals(listOf("W1", "W2"), waypoints.map { it.name })
        assertEquals("first", tracks[0].description)
        // The first point carries elevation, time and the TrackPointExtension heart rate; the
        // second carries only elevation.
        assertEquals(
            listOf(MapPoint(48.1, 24.1, 300.0, Date(1588327200000), 120), MapPoint(48.2, 24.2, 310.0)),
            tracks[0].coordinates
        )
        assertEquals(2, tracks[1].coordinates.size)
        assertEquals(MapPoint(48.5, 24.5, 340.0), waypoints[0].coordinate)
        assertEquals("spring", waypoints[0].description)
        // GPX gives no colour or icon here, so every track is RED and every waypoint has the
        // default icon from setUp.
        assertTrue(waypoints.all { it.icon == "icons/basic/flag.png" } && tracks.all { it.color == Color.RED })
        // Four figures get four distinct ids.
        assertEquals(4, figures.map { it.id }.toSet().size)
        assertEquals(ReadingState.Started, states.first())
        // Finished carries the number of figures read, 4.
        assertEquals(ReadingState.Finished(4), states.last())
    }

    @Test
    fun kmlReaderReadsKmlAndKmz() {
        val kmz = folder.newFile("a.kmz")
        // The first zip entry is not KML, so the reader must pick doc.kml out of the archive.
        ZipOutputStream(FileOutputStream(kmz)).use { zip ->
            zip.putNextEntry(ZipEntry("files/readme.txt")); zip.write("x".toByteArray())
            zip.putNextEntry(ZipEntry("doc.kml")); zip.write(kmlText.toByteArray())
        }
        listOf(file("a.kml", kmlText), kmz).forEach { input ->
            val figures = kml().readAll(input)
            val tracks = figures.filterIsInstance<Track>()
            // Figures come back in document order, with tracks and waypoints mixed.
            assertEquals(listOf("T1", "T2", "W1", "W2"), figures.map { it.figureName })
            assertEquals(Color.BLUE, tracks[0].color)
            assertEquals("first", tracks[0].description)
            assertEquals(listOf(MapPoint(48.1, 24.1, 300.0), MapPoint(48.2, 24.2, 310.0)), tracks[0].coordinates)
            // The second gx:coord takes its time from the second when.
            assertEquals(MapPoint(48.4, 24.4, 330.0, Date(1588327260000)), tracks[1].coordinates[1])
            // W2 has only two coordinates, so its elevation is the default.
            assertEquals(MapPoint(48.6, 24.6), (figures[3] as WayPoint).coordinate)
            assertEquals("second", figures[3].figureDescription)
        }
    }

    @Test
    fun trckReaderReadsRowsWithNewIds() {
        // The color field holds an int colour for tracks and the icon path for waypoints; the
        // rows' ids and group 3 are not kept.
        val figures = trck().readAll(file("a.trck", """[
            {"id":"a","name":"T1","description":"d","color":"-16776961","type":1,"group":3,"coordinates":"48.1 24.1 300.0 1588327200000 120,48.2 24.2 310.0 null null"},
            {"id":"b","name":"T2","description":"","color":"-65536","type":1,"group":3,"coordinates":"48.3 24.3 0.0 null null"},
            {"id":"c","name":"W1","description":"","color":"icons/basic/pin.png","type":2,"group":3,"coordinates":"48.5 24.5 340.0 null null"},
            {"id":"d","name":"W2","description":"","color":"","type":2,"group":3,"coordinates":"48.6 24.6 0.0 null null"}]"""))

        assertEquals(listOf("T1", "T2", "W1", "W2"), figures.map { it.figureName })
        val t1 = figures[0] as Track
        assertEquals(Color.BLUE, t1.color)
        assertEquals(MapPoint(48.1, 24.1, 300.0, Date(1588327200000), 120), t1.coordinates[0])
        assertEquals("icons/basic/pin.png", (figures[2] as WayPoint).icon)
        // Every figure gets a new id and group 0.
        assertTrue(figures.none { it.id in listOf("a", "b", "c", "d") || it.group != 0 })
    }

    @Test
    fun malformedFilesThrowAndEmptyFilesGiveNoFigures() {
        // The KML reader also takes the kmz file; each reader gets an empty file and the same
        // broken XML text.
        listOf(gpx() to "gpx", kml() to "kml", kml() to "kmz", trck() to "trck").forEach { (reader, ext) ->
            assertEquals(ext, emptyList<MapFigure>(), reader.readAll(file("empty.$ext", "")))
            try {
                reader.read(file("bad.$ext", "<gpx><trk><trkpt lat=\"x\"").path)
                // fail's AssertionError is not an Exception, so the catch below lets it through.
                fail("$ext: no exception")
            } catch (expected: Exception) {
            }
        }
    }

    /**
     * Names and descriptions carry a comma, quotes, & and <, to test escaping in every format; t1
     * has times and heart rates, while t2 and w2 are built with defaults.
     */
    private val figures = listOf(
        Track(id = "t1", name = "Track, \"one\"", description = "d1", groupId = 1, color = Color.BLUE, coordinates = mutableListOf(
            MapPoint(48.1, 24.1, 300.5, Date(1588327200123), 120), MapPoint(48.2, 24.2, 310.0, Date(1588327260000), 121))),
        Track(id = "t2", name = "Track two", groupId = 1, coordinates = mutableListOf(MapPoint(48.3, 24.3), MapPoint(48.4, 24.4))),
        WayPoint(id = "w1", name = "Spring & well", description = "<cold>", coordinate = MapPoint(48.5, 24.5, 340.0), icon = "icons/basic/pin.png", groupId = 1),
        WayPoint(id = "w2", name = "W2", coordinate = MapPoint(48.6, 24.6), groupId = 1)
    )

    /**
     * Writes the figures under the name Trip, expects Success and reads the file back with the
     * given reader.
     */
    private fun roundTrip(writer: FileWriter, reader: FileReader, name: String): List<MapFigure> {
        val file = folder.newFile(name)
        assertEquals(ExportResult.Success, writer.write(FileOutputStream(file), figures, "Trip"))
        return reader.readAll(file)
    }

    @Test
    fun writersOutputReadsBackToTheSameFigures() {
        // GPX writes waypoints first and keeps time and heart rate.
        val gpx = roundTrip(GpxWriter(), gpx(), "out.gpx")
        // They are read back as w1, w2, t1, t2.
        assertEquals(listOf(figures[2], figures[3], figures[0], figures[1]).map { it.figureName to it.figureDescription },
            gpx.map { it.figureName to it.figureDescription })
        // The points, time and heart rate included, equal the written ones.
        assertEquals(figures[0].points, gpx[2].points)
        assertEquals(figures[2].points, gpx[0].points)

        // KML and KMZ keep order, position and colour.
        listOf(roundTrip(KmlExporter(KmlCreator()), kml(), "out.kml"), roundTrip(KmzExporter(KmlCreator()), kml(), "out.kmz")).forEach { read ->
            assertEquals(figures.map { it.figureName to it.figureDescription }, read.map { it.figureName to it.figureDescription })
            // KML keeps position and elevation but no time or heart rate, so those are cleared on
            // the expected side.
            assertEquals(figures.map { f -> f.points.map { it.copy(timeStamp = null, hr = null) } }, read.map { it.points })
            // t1 keeps BLUE; t2, built without a colour, reads back as RED.
            assertEquals(listOf(Color.BLUE, Color.RED), read.filterIsInstance<Track>().map { it.color })
        }

        // TRCK keeps everything but ids and map.
        val trck = roundTrip(TrckWriter(), trck(), "out.trck")
        // TRCK reading makes new ids and its own created value, so those are blanked on both
        // sides; groupId comes back as 0, so only the expected side needs it set.
        assertEquals(figures.map { (it as? Track)?.copy(id = "", groupId = 0, created = 0) ?: (it as WayPoint).copy(id = "", groupId = 0, created = 0) },
            trck.map { (it as? Track)?.copy(id = "", created = 0) ?: (it as WayPoint).copy(id = "", created = 0) })
    }

    @Test
    fun csvWritesALinePerPoint() {
        val file = folder.newFile("out.csv")
        assertEquals(ExportResult.Success, CsvExporter(context).write(FileOutputStream(file), figures, "Trip"))
        // One line per point after the header; a field with a comma or quotes is quoted with its
        // quotes doubled, & and < are written as they are, and a point without elevation gives
        // 0.0.
        assertEquals(listOf(
            "Name,Description,Latitude,Longitude,Elevation",
            "\"Track, \"\"one\"\"\",d1,48.1,24.1,300.5",
            "\"Track, \"\"one\"\"\",d1,48.2,24.2,310.0",
            "Track two,,48.3,24.3,0.0",
            "Track two,,48.4,24.4,0.0",
            "Spring & well,<cold>,48.5,24.5,340.0",
            "W2,,48.6,24.6,0.0"
        ), file.readLines())
    }

    @Test
    fun exporterWritesIntoAFolderAndReportsTheResult() {
        val exporter = Exporter(context, Fa(context))
        val dir = folder.newFolder("export")
        // toFileLegacy writes Trip.gpx into the given folder and returns a message naming the
        // file.
        val message = exporter.toFileLegacy(dir.path, ExportData("Trip", FileType.GPX, figures))
        assertEquals("Saved: Trip.gpx", message)
        assertEquals(4, gpx().readAll(File(dir, "Trip.gpx")).size)

        // The folder missing does not exist, so saving fails and the message reports it.
        val error = exporter.toFileLegacy(File(dir, "missing").path, ExportData("Trip", FileType.TRCK, figures))
        // error is the assertion message, so a failure shows its text.
        assertTrue(error, error.startsWith("The file could not be saved"))
        assertNotEquals(message, error)
    }
}
