/*
 * Robolectric tests of VtmMapWrapper on an offline map that LocalMapServer.writeMapFile writes
 * into the maps folder before each test. Each test builds a new wrapper over an 800 by 800
 * MapView. The first test checks the base layer, the camera, drawing and clearing a track and a
 * waypoint, and the click callbacks. The second drives TrackCreator to add and move dots and then
 * draw the line. Work posted to the main looper only takes effect once the test idles it, so the
 * checks follow an idle.
 */
package com.dallefen.haiker.wrappers.mapsforge

import android.os.Looper
import com.dallefen.haiker.creator.TrackCreator
import com.dallefen.haiker.creator.models.TrackCreateData
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.wrappers.mapsforge.offline.LocalMapServer
import com.dallefen.haiker.wrappers.mapsforge.offline.MapDownloadUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.oscim.android.MapView
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.tile.vector.VectorTileLayer
import org.oscim.tiling.source.mapfile.MapFileTileSource
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VtmMapWrapperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context)
    private lateinit var wrapper: VtmMapWrapper
    /**
     * Both click listeners add to this one list, so the assertion after the selections also checks
     * the order of the callbacks.
     */
    private val clicked = mutableListOf<Any>()

    /**
     * The track and waypoint coordinates lie inside 47.0 to 47.05 and 8.0 to 8.05, the area
     * written into the map file.
     */
    private val track = Track(id = "t", name = "t", groupId = 1,
        coordinates = mutableListOf(MapPoint(47.01, 8.01), MapPoint(47.02, 8.02)))
    private val waypoint = WayPoint(id = "w", name = "w", coordinate = MapPoint(47.03, 8.03), groupId = 1)

    @Before
    fun setUp() {
        val file = File(MapDownloadUtils.getMapsFolder(context), "alps.map")
        LocalMapServer.writeMapFile(file, 47.0, 8.0, 47.05, 8.05)
        val view = MapView(context).apply { layout(0, 0, 800, 800) }
        wrapper = VtmMapWrapper(context, view, OfflineMapType("alps", file.path), preferences,
            onTrackClick = { clicked.add(it) }, onWaypointClick = { clicked.add(it) })
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun tracks() = wrapper.map.layers().filterIsInstance<PathLayer>()
    /**
     * The index counts only ItemizedLayers: 0 holds waypoints and 1 holds the dots of track
     * creation, each mapped to its marker uid.
     */
    private fun items(layer: Int) = wrapper.map.layers().filterIsInstance<ItemizedLayer>()[layer].itemList.map { (it as MarkerItem).uid }

    @Test
    fun opensTheMapFileAndDrawsTheFigures() {
        // single() fails if the wrapper adds no vector tile layer or more than one.
        val base = wrapper.map.layers().filterIsInstance<VectorTileLayer>().single()
        // A non-null mapInfo shows that the header of the written file was read.
        assertNotNull((base.tileSource as MapFileTileSource).mapInfo)
        // The camera went to the map's area.
        assertEquals(47.025, wrapper.getCenterCoordinates().latitude, 0.01)

        wrapper.addFigures(listOf(track, waypoint), true)
        shadowOf(Looper.getMainLooper()).idle()
        // One PathLayer is expected per track, with the track's coordinates in order.
        assertEquals(listOf(track.coordinates.map { it.offlineGeoPoint }), tracks().map { it.points })
        assertEquals(listOf(waypoint), items(0))

        wrapper.selectTrackById("t")
        wrapper.selectWaypointById("w")
        assertEquals(listOf<Any>(track, waypoint), clicked)

        // Passing an empty list removes the track and waypoint drawn before.
        wrapper.addFigures(emptyList(), false)
        assertTrue(tracks().isEmpty())
        assertTrue(items(0).isEmpty())
    }

    @Test
    fun trackCreationDrawsDotsAndLine() {
        wrapper.setCreateTrackListeners()
        val creator = TrackCreator()
        // The creator posts its points to the main looper, as taps come one by one.
        creator.addPoint(MapPoint(47.01, 8.01), wrapper)
        shadowOf(Looper.getMainLooper()).idle()
        creator.addPoint(MapPoint(47.02, 8.02), wrapper)
        shadowOf(Looper.getMainLooper()).idle()
        // The dots follow the creator's points in order, and the last point added is the selected
        // marker.
        assertEquals(creator.trackPoints!!.map { it.id }, items(1))
        assertEquals(creator.trackPoints!![1].id, wrapper.getSelectedTrackMarker()!!.id)

        // A tap with the point selected moves its dot.
        creator.setPoint(MapPoint(47.03, 8.03), wrapper)
        shadowOf(Looper.getMainLooper()).idle()
        val dots = wrapper.map.layers().filterIsInstance<ItemizedLayer>()[1].itemList.map { it as MarkerItem }
        // dots[1] is the selected second point, so setPoint moved it from 47.02 to 47.03.
        assertEquals(47.03, dots[1].geoPoint.latitude, 1e-6)

        wrapper.addPolyline(TrackCreateData(points = creator.trackPoints!!.toMutableList()))
        // The line is the last PathLayer and has one vertex per created point.
        assertEquals(2, tracks().last().points.size)
    }
}
