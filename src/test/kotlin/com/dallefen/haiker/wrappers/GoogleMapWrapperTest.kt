/*
 * Tests GoogleMapWrapper on its own, using a Robolectric GoogleMap from an 800 by 800 MapView,
 * with no activity. Figures go in through addFigures and come back as polylines and markers tagged
 * with the figures themselves, and the click callbacks record into clicked. TrackCreator and
 * TrackSplitter run against the same wrapper, where track points show up as markers tagged with
 * point ids. setUp makes LiveData run synchronously on the test thread; tearDown restores the
 * default executor and stops Koin.
 */
package com.dallefen.haiker.wrappers

import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.TrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapTypes
import com.dallefen.haiker.util.ConversionManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GoogleMapWrapperTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This Preferences instance is built directly rather than through Koin.
     */
    private val preferences = Preferences(context)
    private lateinit var map: GoogleMap
    private lateinit var wrapper: GoogleMapWrapper
    /**
     * Records track and waypoint clicks in the order they happen.
     */
    private val clicked = mutableListOf<Any>()

    private val track = Track(id = "t", name = "t", groupId = 1,
        coordinates = mutableListOf(MapPoint(46.0, 7.0), MapPoint(46.01, 7.01)))
    private val waypoint = WayPoint(id = "w", name = "w", coordinate = MapPoint(46.02, 7.02), groupId = 1)

    @Before
    fun setUp() {
        // LiveData.postValue then sets the value at once.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            // Every task runs inline, and the executor reports the main thread, so LiveData
            // accepts values from any caller.
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        val view = MapView(context).apply { onCreate(null); layout(0, 0, 800, 800) }
        view.getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        wrapper = GoogleMapWrapper(context, map, MapTypes.googleNormal, preferences,
            onTrackClick = { clicked.add(it) }, onWaypointClick = { clicked.add(it) })
    }

    @After
    fun tearDown() {
        // Passing null puts back the default executor, so synchronous LiveData does not leak into
        // other tests.
        ArchTaskExecutor.getInstance().setDelegate(null)
        stopKoin()
    }

    /**
     * Only valid where every marker carries a String tag, as the point-id markers from
     * TrackSplitter do.
     */
    private fun tags() = map.markers.map { it.tag as String }

    @Test
    fun figuresAddedAndCleared() {
        // With true, the camera also moves to the figures. That puts its target latitude within
        // 0.01 of 46.01.
        wrapper.addFigures(listOf(track, waypoint), true)
        assertEquals(listOf<Any?>(track), map.polylines.map { it.tag })
        assertEquals(listOf<Any?>(waypoint), map.markers.map { it.tag })
        assertEquals(46.01, map.cameraPosition.target.latitude, 0.01)

        wrapper.addNavigationLine(NavigationDetails(MapPoint(1.0, 1.0), MapPoint(2.0, 2.0)))
        // Passing an empty list clears every figure but leaves the line tagged
        // "NavigationDetails".
        wrapper.addFigures(emptyList(), false)
        // Only the navigation line, which is not a figure, stays.
        assertEquals(listOf<Any?>("NavigationDetails"), map.polylines.map { it.tag })
        assertEquals(0, map.markers.size)
    }

    @Test
    fun trackAndWaypointSelectedAndUnselected() {
        wrapper.addFigures(listOf(track, waypoint), false)
        val line = map.polylines.single()
        val marker = map.markers.single()
        // A selected track is drawn at twice the width from preferences.
        val width = preferences.getTrackLineWidth().toFloat()

        map.performPolylineClick(line)
        assertEquals(width * 2, line.width)

        // Selecting the waypoint unselects the track.
        map.performMarkerClick(marker)
        assertEquals(width, line.width)
        assertEquals(R.drawable.ic_marker_selected, marker.icon!!.resourceId)
        // Both callbacks fired, track first, each with its own figure.
        assertEquals(listOf<Any>(track, waypoint), clicked)

        map.performMapClick(LatLng(0.0, 0.0))
        // A click on the empty map clears the selection, and the marker gets its plain icon back.
        assertEquals(R.drawable.ic_marker, marker.icon!!.resourceId)
    }

    @Test
    fun onlyTheLastChosenMapTypeGetsTiles() {
        // Online then built-in within the delay: the built-in map stays uncovered.
        wrapper.setMapType(MapTypes.openStreetMap)
        wrapper.setMapType(MapTypes.googleTerrain)
        // The second call comes within the delay and replaces the first. The built-in terrain type
        // adds no overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, map.tileOverlays.size)

        // The same online type twice: one tile overlay over the loading one.
        wrapper.setMapType(MapTypes.openTopoMap)
        wrapper.setMapType(MapTypes.openTopoMap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A repeated type still yields one pair of overlays: the loading layer at -2 under the
        // tile layer at -1.
        assertEquals(listOf(-2f, -1f), map.tileOverlays.map { it.zIndex })
    }

    @Test
    fun trackCreatorEditsPointsAndUndoes() {
        val creator = TrackCreator()
        // Two points 0.004 apart in longitude, with elevations 200 and 100.
        creator.init("t", listOf(MapPoint(0.0, 0.0, 200.0), MapPoint(0.0, 0.004, 100.0)), wrapper)
        fun points() = creator.trackPoints!!.map { it.point }

        // Appended and selected; elevation copied from the last point.
        creator.addPoint(MapPoint(0.0, 0.008), wrapper)
        assertEquals(100.0, points()[2].elevation, 0.0)
        assertEquals(creator.trackPoints!![2].id, wrapper.getSelectedTrackMarker()!!.id)

        // Inserted before the second point, three times nearer the first: 200 weighs 3, 100 weighs 1.
        creator.insertPoint(creator.trackPoints!![1].id, MapPoint(0.0, 0.001), wrapper)
        // The new point lies 0.001 from the first point and 0.003 from the second. That gives (3 ×
        // 200 + 1 × 100) / 4 = 175, and the 0.5 tolerance allows for spherical distances.
        assertEquals(175.0, points()[1].elevation, 0.5)

        // A tap with the inserted point selected moves it, keeping its elevation.
        creator.setPoint(MapPoint(1.0, 0.001), wrapper)
        assertEquals(MapPoint(1.0, 0.001, points()[1].elevation), points()[1])
        assertEquals(LatLng(1.0, 0.001), map.markers.first { it.tag == creator.trackPoints!![1].id }.position)
        assertNull(wrapper.getSelectedTrackMarker())

        // Removing the first point leaves the moved point at latitude 1.0, then the points at
        // 0.004 and 0.008.
        creator.removePoint(creator.trackPoints!![0].id)
        assertEquals(listOf(1.0, 0.0, 0.0), points().map { it.latitude })

        // The first undo brings back the removed point, and the second undoes the move. The insert
        // and the append stay in place.
        creator.undo(wrapper)
        creator.undo(wrapper)
        assertEquals(listOf(0.0, 0.001, 0.004, 0.008), points().map { it.longitude })
        assertEquals(0.0, points()[1].latitude, 0.0)
    }

    @Test
    fun trackSplitterSplitsOnlyAtInnerPoints() {
        val splitter = TrackSplitter(context, ConversionManager(preferences))
        // Five points 0.001 apart along the equator. The test reads the marker tags as point ids
        // in track order.
        splitter.init(track.copy(coordinates = (0..4).map { MapPoint(0.0, it / 1000.0) }.toMutableList()), wrapper)
        val ids = tags()

        for (end in listOf(ids.first(), ids.last())) {
            assertNull(splitter.getSplitTracks(end))
            // Splitting at the first or last point returns null and posts the refusal text through
            // splitData.
            assertEquals(context.getString(R.string.cant_split_on_first_or_last_point), splitter.splitData.value!!.text)
        }

        // Splitting at the middle point gives two parts that both contain it: ids 0 to 2 and ids 2
        // to 4.
        val (part1, part2) = splitter.getSplitTracks(ids[2])!!
        assertEquals(ids.subList(0, 3), part1.map { it.id })
        assertEquals(ids.subList(2, 5), part2.map { it.id })
    }
}
