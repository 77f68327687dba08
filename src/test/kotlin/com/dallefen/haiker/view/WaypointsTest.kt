/*
 * Drives waypoint creation, editing, icon choice and navigation in MainActivity, reading results
 * from the Robolectric GoogleMap inside map_holder and from FiguresRepository. setUp writes the
 * showcase flags before the activity is built, so its start reads them, and keeps the
 * Koin-provided Preferences and repository. The app writes waypoints asynchronously, so
 * awaitWaypoints and awaitMarker poll the repository and the map until the change appears.
 * Repository access goes through worker threads that are joined. Dialogs and popup menus are
 * fetched through Robolectric's latest-shown shadows, so each step must open them in order.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.fab.FabView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WaypointsTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var map: GoogleMap
    private lateinit var preferences: Preferences
    private lateinit var figures: FiguresRepository

    @Before
    fun setUp() {
        // This Preferences instance is built directly from the application context, before the
        // activity and its Koin instances exist.
        Preferences(context).apply { showcaseIntroShown = true; showcaseGpsFollowShown = true }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The MapView is expected to be map_holder's first child; any other view fails this cast.
        val mapView = activity.findViewById<FrameLayout>(R.id.map_holder).getChildAt(0) as MapView
        // The callback only runs during the following idle, which is where map gets assigned.
        mapView.getMapAsync { map = it }
        idle()
        preferences = GlobalContext.get().koin.get()
        figures = GlobalContext.get().koin.get()
    }

    @Test
    fun addInDmsThenEditInUtmKeepsThePlace() {
        // The coordinate system has to be chosen before the dialog opens, because it decides which
        // input block the dialog shows.
        preferences.coordinatesSystem = CoordinatesSystem.DMS
        val dialog = openCreateDialog()
        dialog.field(R.id.name).setText("Spring")
        with(dialog.findViewById<View>(R.id.dms)) {
            assertTrue(isShown)
            field(R.id.latitudeDegrees).setText("46")
            field(R.id.latitudeMinutes).setText("33")
            field(R.id.latitudeSeconds).setText("12.5")
            field(R.id.longitudeDegrees).setText("7")
            field(R.id.longitudeMinutes).setText("58")
            field(R.id.longitudeSeconds).setText("30.25")
            findViewById<Spinner>(R.id.longitudeDirection).setSelection(1) // W
        }
        assertFalse(dialog.findViewById<View>(R.id.utm).isShown)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Worked value: 46 + 33/60 + 12.5/3600 ≈ 46.553472, and 7 + 58/60 + 30.25/3600 ≈ 7.975069.
        // The West selection makes the longitude negative.
        val typed = MapPoint(46 + 33 / 60.0 + 12.5 / 3600, -(7 + 58 / 60.0 + 30.25 / 3600))
        val added = awaitWaypoints { it.size == 1 }.single()
        assertEquals("Spring", added.name)
        assertTrue(typed.distance(added.coordinate) < 0.1)
        // Asking what to do after creating (on by default): the new waypoint's actions.
        idle()
        // Item 3 of the new waypoint's actions is Navigate, the same index chooseAction uses in
        // the navigation test.
        assertEquals(context.getString(R.string.navigate), ShadowPopupMenu.getLatestPopupMenu().menu.getItem(3).title)

        preferences.coordinatesSystem = CoordinatesSystem.UTM
        // UTM is set before the edit dialog opens. For longitude -7.975 the zone is floor((180 -
        // 7.975) / 6) + 1 = 29, and latitude 46.55 falls in band T.
        chooseAction(awaitMarker(added.id), 0) // edit
        val edit = ShadowAlertDialog.getLatestAlertDialog()
        assertNotEquals(dialog, edit)
        assertEquals("29T", edit.findViewById<View>(R.id.utm).field(R.id.utm_zone).text.toString())
        edit.field(R.id.name).setText("Spring 2")
        // The popup is captured before saving, so the final assertSame can show that no new popup
        // was opened.
        val actions = ShadowPopupMenu.getLatestPopupMenu()
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val edited = awaitWaypoints { it.singleOrNull()?.name == "Spring 2" }.single()
        assertEquals(added.id, edited.id)
        // The wider tolerance covers the round trip from degrees through the UTM fields and back.
        assertTrue(typed.distance(edited.coordinate) < 1.0)
        // An edited waypoint is not new: no actions offered.
        idle()
        assertSame(actions, ShadowPopupMenu.getLatestPopupMenu())
    }

    @Test
    fun latitudeOf91IsRefusedOnItsField() {
        preferences.coordinatesSystem = CoordinatesSystem.DD
        val dialog = openCreateDialog()
        val dd = dialog.findViewById<View>(R.id.dd)
        dd.field(R.id.latitude).setText("91")
        dd.field(R.id.longitude).setText("7.5")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertTrue(dialog.isShowing)
        assertNotNull(dd.field(R.id.latitude).error)
        assertNull(dd.field(R.id.longitude).error)
        assertTrue(readWaypoints().isEmpty())
    }

    @Test
    fun proIconsAreLockedWithoutPro() {
        val dialog = openCreateDialog()
        dialog.findViewById<View>(R.id.choose_icon).performClick()
        idle()
        val icons = ShadowAlertDialog.getLatestAlertDialog()
        val list = icons.findViewById<RecyclerView>(R.id.list)
        // RecyclerView creates its item views only after measure and layout. A 1000 by 4000 pixel
        // box gives room for many icons at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        val items = (0 until list.childCount).map { list.getChildAt(it) }
        val locked = items.filter { it.findViewById<View>(R.id.disabled_overlay).visibility == View.VISIBLE }
        // The first item is taken to be a basic icon; the overlay assertion below checks that it
        // is unlocked.
        val basic = items.first()
        assertTrue(locked.isNotEmpty())
        assertEquals(View.GONE, basic.findViewById<View>(R.id.disabled_overlay).visibility)

        // A locked icon opens the pro dialog and is not taken.
        locked.first().performClick()
        idle()
        val pro = ShadowDialog.getLatestDialog()
        assertTrue(pro.isShowing)
        // The expected text is the pro message formatted with an empty argument.
        assertEquals(context.getString(R.string.pro_feature_only_text, ""), pro.findViewById<TextView>(android.R.id.message).text.toString())
        pro.dismiss()
        assertTrue(icons.isShowing)

        // A basic one is taken and stored with the waypoint.
        basic.performClick()
        idle()
        assertFalse(icons.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val icon = awaitWaypoints { it.size == 1 }.single().icon
        // The icon path is also the failure message, so a wrong path shows up in the report.
        assertTrue(icon, icon.startsWith("icons/basic/"))
    }

    @Test
    fun navigationDistanceFollowsFixes() {
        // Location permissions and an enabled GPS provider must be in place before Navigate, so
        // the app can request fixes.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val target = WayPoint(id = "nav", name = "Hut", coordinate = MapPoint(46.5, 7.9), groupId = preferences.lastOpenedMapId)
        // The waypoint is stored in the map group that is currently open, so the map shows its
        // marker.
        thread { figures.addWaypoint(target) }.join()

        chooseAction(awaitMarker(target.id), 3) // navigate
        val distance = activity.findViewById<TextView>(R.id.distanceToPoint)
        val conversion = GlobalContext.get().koin.get<ConversionManager>()
        // Two fixes that each move closer to the target. Each fix has to update the distance text
        // and redraw the navigation line.
        for (fix in listOf(MapPoint(46.45, 7.85), MapPoint(46.49, 7.89))) {
            // The fixes are asked for at the refresh interval; the next one comes a minute later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
            shadowOf(locationManager).simulateLocation(location(fix))
            idle()
            assertTrue(activity.findViewById<View>(R.id.navigationDetails).isShown)
            // The expected text comes from the app's own ConversionManager, so units and rounding
            // match whatever the preferences say.
            assertEquals(conversion.getPrintDistance(fix.distance(target.coordinate)), distance.text.toString())
            val line = map.polylines.single { it.tag == "NavigationDetails" }
            // The line runs from the latest fix to the target, and only one line is tagged
            // "NavigationDetails".
            assertEquals(listOf(fix.geoPoint, target.coordinate.geoPoint), line.points)
        }

        activity.findViewById<View>(R.id.closeNavigation).performClick()
        idle()
        assertFalse(activity.findViewById<View>(R.id.navigationDetails).isShown)
        // Closing navigation hides the details and removes the tagged line from the map.
        assertTrue(map.polylines.none { it.tag == "NavigationDetails" })
    }

    private fun openCreateDialog(): AlertDialog {
        val fab = activity.findViewById<FabView>(R.id.fab)
        // The main FAB has to expand first; the create-waypoint action is then clicked on its
        // inner view.
        fab.binding.fabMain.performClick()
        fab.binding.fabCreateWaypoint.findViewById<View>(R.id.fab_inner).performClick()
        idle()
        return ShadowAlertDialog.getLatestAlertDialog().also { assertTrue(it.isShowing) }
    }

    /** Taps the waypoint's marker, then the actions button and the action at [index]. */
    private fun chooseAction(marker: Marker, index: Int) {
        map.performMarkerClick(marker)
        activity.findViewById<View>(R.id.waypoint_details).findViewById<View>(R.id.actions).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The listener is called directly, because the popup's items are not clickable views under
        // Robolectric.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(index))
        idle()
    }

    private fun awaitMarker(id: String): Marker {
        // The loop makes up to 100 tries of an idle followed by a 50 ms sleep while the marker is
        // missing. Once the marker is found, the remaining rounds do nothing. If it never appears,
        // the !! throws.
        var marker: Marker? = null
        repeat(100) {
            if (marker == null) {
                idle()
                marker = map.markers.firstOrNull { (it.tag as? WayPoint)?.id == id } ?: run { Thread.sleep(50); null }
            }
        }
        return marker!!
    }

    private fun awaitWaypoints(done: (List<WayPoint>) -> Boolean): List<WayPoint> {
        var waypoints = readWaypoints()
        // The loop re-reads up to 100 times, 50 ms apart. On failure, the assertion message prints
        // the last list read.
        repeat(100) { if (!done(waypoints)) { Thread.sleep(50); waypoints = readWaypoints() } }
        assertTrue(waypoints.toString(), done(waypoints))
        return waypoints
    }

    private fun readWaypoints(): List<WayPoint> {
        var waypoints = emptyList<WayPoint>()
        // Only WayPoint entries from the currently open map group are kept. The read runs on a
        // joined worker thread, like the writes.
        thread { waypoints = figures.getFigures(preferences.lastOpenedMapId).filterIsInstance<WayPoint>() }.join()
        return waypoints
    }

    private fun location(point: MapPoint) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = point.latitude
        longitude = point.longitude
        accuracy = 5f
        // Both timestamps come from the current clocks, and accuracy is 5 m.
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    private fun View.field(id: Int) = findViewById<EditText>(id)

    private fun AlertDialog.field(id: Int) = findViewById<EditText>(id)

    /**
     * Unlike TrackPointsActivityTest's waitFor, this runs only tasks that are already due and does
     * not advance the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
