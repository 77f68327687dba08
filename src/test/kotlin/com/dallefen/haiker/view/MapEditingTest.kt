/*
 * Drives the main map screen under Robolectric through its editing flows: drawing a track with map
 * clicks, undo and insert, then saving; GPS recording with pause and resume; carrying a recording
 * on after leaving the app or from a cached file; and splitting a stored track. Each test builds
 * MainActivity with start() and gets the GoogleMap from map() before it touches markers or
 * polylines. The shared helpers pump the main looper and poll, because the map arrives through a
 * callback and figures are stored off the main thread. Saved tracks are then read back from
 * FiguresRepository for map 1 on a worker thread.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.Converter
import com.dallefen.haiker.util.fab.FabView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import kotlin.math.round

@RunWith(RobolectricTestRunner::class)
class MapEditingTest {

    /**
     * The application context is shared by Preferences and the LocationManager, so shadow changes
     * made in enableGps and when simulating locations reach the same manager the app reads.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context)
    /**
     * Resolved on each access, so it always uses the Koin container that exists while the test
     * runs.
     */
    private val koin get() = GlobalContext.get().koin
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        // Set before any activity is built, so no showcase tutorial covers the views the tests
        // click.
        preferences.showcaseIntroShown = true
        preferences.showcaseTrackShown = true
        preferences.showcaseGpsRecordingShown = true
    }

    /**
     * Runs every task queued on the paused main looper that is due now; it does not advance the
     * clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 100 times with 50 ms between tries, about five seconds in all. It idles before
     * each check so callbacks posted by background work can run; the last assertion reports a
     * timeout as "condition not reached".
     */
    private fun await(check: () -> Boolean) {
        repeat(100) {
            idle()
            if (check()) return
            Thread.sleep(50)
        }
        assertTrue("condition not reached", check())
    }

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The MapView must be the first child of map_holder. getMapAsync delivers its result through
     * the looper, so await pumps it until the callback has run.
     */
    private fun MainActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        (findViewById<FrameLayout>(R.id.map_holder).getChildAt(0) as MapView).getMapAsync { map = it }
        await { map != null }
        return map!!
    }

    /**
     * Idling after the click lets work posted by the click handler finish before the test asserts.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Calls the FAB's item callback directly instead of opening its menu. It then waits for the
     * creation toolbar, which both CreateTrack and RecordGpsTrack show in these tests.
     */
    private fun MainActivity.fabItem(item: FabView.Item) {
        findViewById<FabView>(R.id.fab).onItemClick!!(item)
        await { findViewById<View>(R.id.track_creation_toolbar).visibility == View.VISIBLE }
    }

    /** The tracks of the first map once [count] of them are stored. */
    private fun storedTracks(count: Int): List<Track> {
        // Map 1 is the app's first map. Each query runs on a new thread that is joined, because
        // Room rejects queries on the main thread.
        val repository = koin.get<FiguresRepository>()
        var tracks = emptyList<Track>()
        await {
            thread { tracks = repository.getFigures(1).filterIsInstance<Track>() }.join()
            // Only an exact count ends the wait; any other number of stored tracks keeps polling
            // until await fails.
            tracks.size == count
        }
        return tracks
    }

    /** Saves through the toolbar's save and the track dialog. */
    private fun MainActivity.saveAs(name: String) {
        click(R.id.save)
        // Expects the save click to have shown an AppCompat dialog with a R.id.name field.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun enableGps() {
        // The location permissions and an enabled GPS provider are needed before recording can
        // request updates.
        shadowOf(context).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun fix(lat: Double, lng: Double) {
        // Moves the looper clock two seconds forward before each location, so successive locations
        // carry later timestamps and delayed tasks due in that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // The altitude of 500 is what the recording test later expects as each point's
            // elevation.
            latitude = lat; longitude = lng; altitude = 500.0; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    /** Rounded to a micro degree: the crosshair's point passes through the camera's projection. */
    private fun List<MapPoint>.latLngs() = map { LatLng(round(it.latitude * 1e6) / 1e6, round(it.longitude * 1e6) / 1e6) }

    @Test
    fun createdTrackWithAnInsertedAndAnUndonePointIsSavedInTheOpenMap() {
        val activity = start()
        val map = activity.map()
        activity.fabItem(FabView.Item.CreateTrack)

        // Four clicks along latitude 46 add four points. Undo then drops the last one at 7.03,
        // leaving three markers.
        listOf(7.0, 7.01, 7.02, 7.03).forEach {
            map.performMapClick(LatLng(46.0, it))
            idle()
        }
        assertEquals(4, map.markers.size)
        activity.click(R.id.undo)
        assertEquals(3, map.markers.size)

        // The third point selected shows its details; insert puts a point before it at the crosshair.
        map.performMarkerClick(map.markers.first { it.position == LatLng(46.0, 7.02) })
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.track_point_details).visibility)
        assertEquals(context.getString(R.string.point_nr, 3), activity.findViewById<TextView>(R.id.pointNr).text.toString())
        // The crosshair sits at the camera's centre, so moving the camera to 46.005, 7.015 sets
        // where the inserted point goes.
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(46.005, 7.015)))
        activity.click(R.id.insertPoint)
        assertEquals(4, map.markers.size)

        activity.saveAs("Ridge walk")
        val track = storedTracks(1).single()
        assertEquals("Ridge walk", track.name)
        // The inserted point lands between 7.01 and 7.02, just before the selected third point;
        // the undone 7.03 is absent.
        assertEquals(
            listOf(LatLng(46.0, 7.0), LatLng(46.0, 7.01), LatLng(46.005, 7.015), LatLng(46.0, 7.02)),
            track.coordinates.latLngs()
        )
        // Saving closes the editing: its dots are gone, the stored track is drawn.
        await { map.markers.isEmpty() && map.polylines.any { (it.tag as? Track)?.id == track.id } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.track_creation_toolbar).visibility)
        // Asking what to do after creating (on by default): the new track's details and actions.
        assertEquals("Ridge walk", activity.findViewById<View>(R.id.track_details).findViewById<TextView>(R.id.name).text.toString())
        // The third entry of the actions popup is the split action.
        assertEquals(context.getString(R.string.split), ShadowPopupMenu.getLatestPopupMenu().menu.getItem(2).title)
    }

    @Test
    fun recordedTrackHoldsTheFixesTakenWhileRecordingNotWhilePaused() {
        enableGps()
        // With this setting off, saving must not open the actions popup, which the last assertion
        // checks.
        preferences.createActions = false
        // The phone's last fix from before the start, far away, is no point of the track.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.2; longitude = 7.2; accuracy = 5f
        })
        val activity = start()
        activity.map()
        activity.fabItem(FabView.Item.RecordGpsTrack)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gps_recording_view).visibility)

        activity.click(R.id.start_gps_recording)
        // Two points are recorded, the one sent while paused is dropped, and one more follows the
        // resume. With the rejected outlier that leaves three stored points.
        fix(46.0, 7.0)
        fix(46.001, 7.0)
        activity.click(R.id.pause_gps_recording)
        fix(46.0015, 7.0)
        activity.click(R.id.resume_gps_recording)
        fix(46.002, 7.0)
        // A fix three kilometres from where the filter expects the next one is a GPS fault.
        fix(46.03, 7.0)

        activity.saveAs("Morning")
        val points = storedTracks(1).single().coordinates
        assertEquals(3, points.size)
        // The first fix is taken as it is; later ones are Kalman-filtered, the paused one not kept.
        assertEquals(LatLng(46.0, 7.0), points.first().let { LatLng(it.latitude, it.longitude) })
        // The bound of 46.005 shows that neither the 46.03 outlier nor the 46.2 last known
        // location got into the track. Elevation and time come from the simulated locations.
        assertTrue(points.all { it.latitude < 46.005 && it.elevation == 500.0 && it.timeStamp != null })
        // Saving ends the recording and drops its cache; its actions are not offered (setting off).
        assertFalse(File(context.cacheDir, "recording.txt").exists())
        assertNull(ShadowPopupMenu.getLatestPopupMenu())
    }

    @Test
    fun recordingLeftWithBackGoesOnWhenTheAppIsOpenedAgain() {
        enableGps()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = controller.get()
        first.map()
        first.fabItem(FabView.Item.RecordGpsTrack)
        first.click(R.id.start_gps_recording)
        fix(46.0, 7.0)
        // Back leaves the screen while recording. The activity is then destroyed, yet the next
        // location is still expected to reach the cache file.
        first.onBackPressedDispatcher.onBackPressed()
        controller.pause().stop().destroy()
        fix(46.001, 7.0)
        val cache = File(context.cacheDir, "recording.txt")
        // The cache holds one line per recorded point: the point sent before back and the one sent
        // after destroy.
        await { cache.readLines().size == 2 }

        val activity = start()
        activity.map()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // This question is a framework AlertDialog, not the AppCompat one used for saving.
        val question = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(context.getString(R.string.continue_gps_recording), question.findViewById<TextView>(android.R.id.message).text.toString())
        question.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        fix(46.002, 7.0)

        activity.saveAs("Went on")
        val points = storedTracks(1).single().coordinates
        // Both points from before the restart plus the one after it make three, and the track
        // still begins at the first.
        assertEquals(3, points.size)
        assertEquals(LatLng(46.0, 7.0), points.first().let { LatLng(it.latitude, it.longitude) })
    }

    @Test
    fun interruptedRecordingContinuesFromTheCacheWithItsEarlierPoints() {
        val cached = listOf(MapPoint(45.9, 6.9, 300.0), MapPoint(45.901, 6.9, 310.0))
        // Writes two points in Converter's line format, one per line, as if a recording had been
        // cut off. On start the app offers to continue it.
        File(context.cacheDir, "recording.txt").writeText(cached.joinToString("") { Converter.toPointString(it) + "\n" })
        enableGps()
        val activity = start()
        activity.map()

        await { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gps_recording_view).visibility)
        fix(45.9, 6.9)

        activity.saveAs("Continued")
        val points = storedTracks(1).single().coordinates
        // The cached points come first and the new location is appended; both sides are rounded by
        // latLngs.
        assertEquals(cached.latLngs() + LatLng(45.9, 6.9), points.latLngs())
    }

    @Test
    fun fivePointTrackSplitAtTheThirdPointFromTheTrackActionsBecomesTwoTracks() {
        // Five points along latitude 46, at longitudes 7.00 to 7.04.
        val points = (0..4).map { MapPoint(46.0, 7.0 + it / 100.0) }
        val track = Track(id = "five", name = "Five", groupId = 1, coordinates = points.toMutableList())
        val maps = koin.get<MyMapsRepository>()
        thread {
            // Waits up to about five seconds for the first map to exist before inserting the
            // track; after that it inserts anyway.
            repeat(50) { if (maps.getMyMaps().isEmpty()) Thread.sleep(100) }
            koin.get<FiguresRepository>().insertFigures(listOf(track))
        }.join()
        val activity = start()
        val map = activity.map()
        // The track is drawn once a polyline tagged with an equal Track appears.
        await { map.polylines.any { it.tag == track } }

        map.performPolylineClick(map.polylines.first { it.tag == track })
        activity.findViewById<View>(R.id.track_details).findViewById<View>(R.id.actions).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2))
        idle()
        // The editing dots are the markers tagged with a String; there is one for each of the five
        // points.
        val dots = map.markers.filter { it.tag is String }
        assertEquals(5, dots.size)

        // An end point can't split the track; the third one can.
        map.performMarkerClick(dots[0])
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.splitTrack).visibility)
        map.performMarkerClick(dots[2])
        idle()
        activity.click(R.id.splitTrack)

        val tracks = storedTracks(2).sortedBy { it.name }
        // The halves are named after the original with " (1)" and " (2)", which sortedBy puts in
        // order.
        assertEquals(listOf("Five (1)", "Five (2)"), tracks.map { it.name })
        assertEquals(listOf(points.subList(0, 3).latLngs(), points.subList(2, 5).latLngs()), tracks.map { it.coordinates.latLngs() })
        await { map.markers.isEmpty() }
    }
}
