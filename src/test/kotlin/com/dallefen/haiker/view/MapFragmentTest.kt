/*
 * Drives MainActivity's map screen end to end under Robolectric. Each test builds the activity,
 * takes its GoogleMap through getMapAsync, and checks what taps, menu items, location fixes and
 * dialogs do to the map, to Preferences and to the repositories taken from Koin. Work the app does
 * off the main thread posts its results back to the main looper. So the tests loop through await,
 * idling that looper, until a condition holds, rather than asserting at once. Figures are inserted
 * before start() or through io, and every view is found again by id after each step.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentOverlaysBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.tiles.MapTypes
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.SpeedUnitSystem
import com.dallefen.haiker.util.fab.FabView
import com.dallefen.haiker.view.ListScreenTestKit.clickPopupItem
import com.dallefen.haiker.view.ListScreenTestKit.dialog
import com.dallefen.haiker.view.ListScreenTestKit.io
import com.dallefen.haiker.view.ListScreenTestKit.names
import com.dallefen.haiker.view.ListScreenTestKit.positive
import com.dallefen.haiker.view.ListScreenTestKit.row
import com.dallefen.haiker.wrappers.mapsforge.offline.LocalMapServer
import com.dallefen.haiker.shop.ShopHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.dallefen.haiker.wrappers.mapsforge.offline.MapDownloadUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The tests write settings through this instance before start() and read them back afterwards,
     * so they rely on the activity seeing the same stored values.
     */
    private val preferences = Preferences(context)
    /**
     * A getter, so GlobalContext is read at each use, only after the Application has started Koin.
     */
    private val koin get() = GlobalContext.get().koin

    /**
     * Elevations 1000 → 1100 → 1050 → 1050 give 100 m of ascent and 50 m of descent; the flat last
     * step adds neither, and the first test asserts both numbers.
     */
    private val track = Track(
        id = "t", name = "Ridge", groupId = 1, coordinates = mutableListOf(
            MapPoint(46.0, 7.0, 1000.0), MapPoint(46.01, 7.01, 1100.0), MapPoint(46.02, 7.0, 1050.0),
            MapPoint(46.025, 7.0, 1050.0)
        )
    )
    /**
     * The first test checks 46.03, 7.02 and the 2000 m elevation against the printed waypoint
     * details.
     */
    private val waypoint = WayPoint(id = "w", name = "Hut", coordinate = MapPoint(46.03, 7.02, 2000.0), groupId = 1)

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [check] holds; background work (Room, IO) posts back to it. */
    private fun await(check: () -> Boolean) {
        // Up to 100 rounds of idle plus a 50 ms sleep, roughly five seconds in all; the check
        // follows the idle so that results just posted are counted.
        repeat(100) {
            idle()
            if (check()) return
            Thread.sleep(50)
        }
        // One last check after the final round, so a condition reached during the last sleep still
        // passes.
        assertTrue("condition not reached", check())
    }

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        (findViewById<FrameLayout>(R.id.map_holder).getChildAt(0) as MapView).getMapAsync { map = it }
        // The getMapAsync callback comes through the main looper, so the looper must be idled
        // before map is set.
        await { map != null }
        return map!!
    }

    /**
     * Throws ClassCastException if another screen, not MapFragment, fills content_holder.
     */
    private fun MainActivity.fragment() = supportFragmentManager.findFragmentById(R.id.content_holder) as MapFragment

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsFiguresOfTheOpenMapWithDetailsAndHidesThem() {
        val repository = koin.get<FiguresRepository>()
        val maps = koin.get<MyMapsRepository>()
        // The first map is written on an IO thread once the database is created.
        thread {
            // Sleeps 100 ms at a time, up to 50 times, while no map exists, then inserts whether
            // or not one appeared.
            repeat(50) { if (maps.getMyMaps().isEmpty()) Thread.sleep(100) }
            repository.insertFigures(listOf(track, waypoint))
        }.join()
        val conversion = koin.get<ConversionManager>()

        val activity = start()
        val map = activity.map()
        // Each polyline and marker carries its figure as tag; the wait ends once both figures are
        // drawn.
        await { map.polylines.any { it.tag == track } && map.markers.any { it.tag == waypoint } }
        await { activity.title.toString() == "My Map" }

        // Tap the track: its details with distance and ascent.
        map.performPolylineClick(map.polylines.first { it.tag == track })
        val details = activity.findViewById<View>(R.id.track_details)
        // The ascent text is filled in later than the panel shows, so the test waits for it.
        await { activity.text(R.id.ascent).isNotEmpty() }
        assertEquals(View.VISIBLE, details.visibility)
        assertEquals("Ridge", details.findViewById<TextView>(R.id.name).text.toString())
        // Both sides go through the same ConversionManager, so the check holds whatever elevation
        // unit is set: 100 m up and 50 m down, as traced in the track.
        assertEquals(conversion.getPrintElevation(100.0), activity.text(R.id.ascent))
        assertEquals(conversion.getPrintElevation(50.0), activity.text(R.id.descent))
        assertTrue(activity.text(R.id.distance).isNotEmpty())

        // Tap the waypoint: its details replace the track's; tap the map: none.
        map.performMarkerClick(map.markers.first { it.tag == waypoint })
        val waypointDetails = activity.findViewById<View>(R.id.waypoint_details)
        assertEquals(View.VISIBLE, waypointDetails.visibility)
        assertEquals(View.GONE, details.visibility)
        assertEquals(conversion.getCoordinate(46.03, 7.02).print(false), activity.text(R.id.coordinates))
        assertEquals(conversion.getPrintElevation(2000.0), activity.text(R.id.elevation_value))
        // A tap at 0, 0, away from both figures, clears the selection.
        map.performMapClick(LatLng(0.0, 0.0))
        assertEquals(View.GONE, waypointDetails.visibility)

        // The toolbar's visibility action hides every figure of the map, then shows them again.
        shadowOf(activity).clickMenuItem(R.id.visibility)
        // Polylines tagged with something other than a Track may stay; only track lines and all
        // markers must be gone.
        await { map.polylines.none { it.tag is Track } && map.markers.isEmpty() }
        shadowOf(activity).clickMenuItem(R.id.visibility)
        await { map.polylines.any { it.tag is Track } }
    }

    @Test
    fun onlineMapTypeChosenInTheSelectionIsDrawnAndStored() {
        val activity = start()
        val map = activity.map()
        activity.findViewById<View>(R.id.layers).performClick()
        idle()
        // single() fails if there is no MapSelectionFragment or more than one.
        val selection = activity.fragment().childFragmentManager.fragments.filterIsInstance<MapSelectionFragment>().single()
        val list = selection.dialog!!.findViewById<RecyclerView>(R.id.list)
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // The layout's binding finds its views while the tab items have become the two tabs.
        assertEquals(2, FragmentOverlaysBinding.bind(list.parent.parent as View).tabs.tabCount)
        // The index in MapTypes.overlays is used as the adapter position, so the test relies on
        // the list keeping that order.
        val osm = MapTypes.overlays.indexOfFirst { it.type == MapTypes.openStreetMap }
        list.findViewHolderForAdapterPosition(osm)!!.itemView.performClick()

        // The tiles are put on the map half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(SelectedMapType.Online, preferences.selectedMapType)
        assertEquals(MapTypes.overlays[osm].id, preferences.onlineMapOverlayId)
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        assertEquals(2, map.tileOverlays.size)
        assertEquals(context.getString(R.string.copyright_open_street_map), activity.text(R.id.maps_copyright))
    }

    @Test
    fun deletingTheSelectedOfflineMapRemovesItsFileAndFallsBackOnline() {
        // The file is put in the maps folder, so that getOfflineMaps finds it; its bounds are
        // 46.0, 7.0, 47.0, 8.0.
        val file = File(MapDownloadUtils.getMapsFolder(context), "alps.map")
        LocalMapServer.writeMapFile(file, 46.0, 7.0, 47.0, 8.0)
        preferences.selectedMapType = SelectedMapType.Offline
        preferences.offlineMapPath = file.absolutePath
        // Offline maps are for pro users: the billing stand-in is set to paid here alone.
        BillingStandIn.purchases = listOf(Purchase(
            listOf(ShopHelper.ONE_TIME_ID), "GPA.1", Purchase.PurchaseState.PURCHASED,
            true, "token", BillingClient.ProductType.INAPP
        ))
        // finally clears the purchases even if start() throws, so no other test starts as paid.
        val activity = try { start() } finally { BillingStandIn.purchases = emptyList() }
        val holder = activity.findViewById<FrameLayout>(R.id.map_holder)
        // The chosen offline map is drawn by the VTM map.
        assertTrue(holder.getChildAt(0) is org.oscim.android.MapView)
        activity.findViewById<View>(R.id.layers).performClick()
        idle()
        // The one offline map is named after its file, without the extension: "alps.map" gives
        // "alps".
        val overlay = MapDownloadUtils.getOfflineMaps(context).single()
        assertEquals("alps", overlay.type.name)

        val selection = activity.fragment().childFragmentManager.fragments.filterIsInstance<MapSelectionFragment>().single()
        // The callback is invoked directly instead of through the list's buttons.
        selection.callback!!(MapSelectionFragment.Callback.DeleteMap(overlay))
        assertFalse(file.exists())
        assertTrue(MapDownloadUtils.getOfflineMaps(context).isEmpty())
        assertEquals(SelectedMapType.Online, preferences.selectedMapType)
        // After the deletion, map_holder holds a Google MapView again.
        assertTrue(holder.getChildAt(0) is MapView)
    }

    @Test
    fun locationFillsGpsInfoInChosenUnitsAndFollowMovesTheCamera() {
        // Units are set before start(), so the screen prints in feet and mph from the first fix.
        preferences.elevationUnitSystem = ElevationUnitSystem.Feet
        preferences.speedUnitSystem = SpeedUnitSystem.Mph
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = start()
        val map = activity.map()
        // Delivers one GPS fix at 100 m altitude, 10 m/s and 5 m accuracy, then runs what it
        // posts.
        fun fix(lat: Double, lng: Double) {
            // Moves the simulated clock two seconds forward, so fixes are spaced apart in time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng; altitude = 100.0; speed = 10f; accuracy = 5f
                // Time stamps taken at the moment of the fix, in both wall-clock and
                // elapsed-realtime terms.
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            idle()
        }

        activity.findViewById<View>(R.id.myLocation).performClick()
        idle()
        fix(46.5, 7.5)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gps_info_block).visibility)
        val altitude = activity.findViewById<View>(R.id.gps_block_3)
        // 100 m ÷ 0.3048 ≈ 328.08 ft, printed as "328".
        assertEquals("328", altitude.findViewById<TextView>(R.id.value).text.toString())
        assertEquals("ft", altitude.findViewById<TextView>(R.id.unit).text.toString())
        val speed = activity.findViewById<View>(R.id.gps_block_4)
        // 10 m/s × 3600 ÷ 1609.344 ≈ 22.37 mph, printed as "22.4".
        assertEquals("22.4", speed.findViewById<TextView>(R.id.value).text.toString())
        // The first fix centres the map once.
        assertEquals(46.5, map.cameraPosition.target.latitude, 1e-6)

        // A second tap follows: the camera goes with each fix.
        activity.findViewById<View>(R.id.myLocation).performClick()
        fix(46.6, 7.6)
        assertEquals(46.6, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(7.6, map.cameraPosition.target.longitude, 1e-6)

        // Moving the map by hand stops following.
        map.performCameraMove(CameraUpdateFactory.newLatLng(LatLng(10.0, 10.0)))
        fix(46.7, 7.7)
        assertEquals(10.0, map.cameraPosition.target.latitude, 1e-6)
    }

    @Test
    fun floatingMenuOpensItemsAndImportOpensTheFileChooser() {
        val activity = start()
        val fab = activity.findViewById<FabView>(R.id.fab)
        fab.binding.fabMain.performClick()
        assertEquals(View.VISIBLE, fab.binding.overlay.visibility)
        assertEquals(View.VISIBLE, fab.binding.fabImport.visibility)

        // The tap goes to the item's inner view, fabInner, not to the item itself.
        fab.binding.fabImport.binding.fabInner.performClick()
        assertFalse(fab.isOpen)
        assertEquals(View.GONE, fab.binding.overlay.visibility)
        // The file chooser of the import opens.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
    @Test
    fun openMapRenamedOnMyMapsShowsItsNewNameOnTheMapScreen() {
        val activity = start()
        activity.map()
        await { activity.title.toString() == "My Map" }
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_my_maps, 0)
        // A lambda, so the list is looked up again each time; it exists only once the My Maps
        // screen is shown.
        val list = { activity.findViewById<RecyclerView>(R.id.list) }
        await { list() != null && names(list()).isNotEmpty() }
        row(list(), "My Map").findViewById<View>(R.id.more).performClick()
        clickPopupItem(context.getString(R.string.rename))
        dialog()!!.findViewById<EditText>(R.id.input).setText("Alps")
        positive()

        // Back leaves My Maps; the wait needs MapFragment resumed and the new title shown.
        activity.onBackPressedDispatcher.onBackPressed()
        await { activity.fragment().isResumed && activity.title.toString() == "Alps" }
    }

    @Test
    fun moreActionsDeleteTheOpenMapsDuplicatesAndExportIt() {
        val figures = koin.get<FiguresRepository>()
        val activity = start()
        await { io { koin.get<MyMapsRepository>().getMyMaps() }.isNotEmpty() }
        io { figures.insertFigures(listOf(track, track.copy(id = "t2", name = "Ridge again"))) }
        activity.map()

        shadowOf(activity).clickMenuItem(R.id.more_actions)
        clickPopupItem(context.getString(R.string.delete_duplicates))
        // The found duplicates' question; the progress dialog may show after it.
        val question = { ShadowDialog.getShownDialogs().lastOrNull { it is androidx.appcompat.app.AlertDialog && it.isShowing } }
        await { question() != null }
        positive(question())
        await { io { figures.getFigures(1) }.size == 1 }

        shadowOf(activity).clickMenuItem(R.id.more_actions)
        clickPopupItem(context.getString(R.string.export_to_file))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4) // TRCK
        // The export asks the system for a document to create; the request is captured here.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("My Map.trck", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = File.createTempFile("picked", ".trck").apply { deleteOnExit() }
        // Hands a temp file back as the picked document.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The file is written in the background; a closing "]" marks the write as done.
        await { file.readText().trimEnd().endsWith("]") }
        assertTrue(file.readText().contains("Ridge"))
    }
}
