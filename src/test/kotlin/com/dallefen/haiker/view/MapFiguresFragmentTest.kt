/*
 * Tests MapFiguresFragment, which lists a map's tracks and waypoints, against the real
 * repositories under Robolectric. setUp builds MainActivity, waits for the first map, adds a
 * second map "Other" and stores three figures in map 1 and one in the other. Each test opens the
 * fragment through open(), which waits for rows. It then drives search, the options menu through
 * fake menu items, or selection mode through select() and the action popup, using
 * ListScreenTestKit helpers. Results are checked both in the visible rows and in the figures read
 * back from FiguresRepository on a worker thread.
 */
package com.dallefen.haiker.view

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.view.ListScreenTestKit.await
import com.dallefen.haiker.view.ListScreenTestKit.clickPopupItem
import com.dallefen.haiker.view.ListScreenTestKit.dialog
import com.dallefen.haiker.view.ListScreenTestKit.io
import com.dallefen.haiker.view.ListScreenTestKit.names
import com.dallefen.haiker.view.ListScreenTestKit.positive
import com.dallefen.haiker.view.ListScreenTestKit.row
import com.dallefen.haiker.view.ListScreenTestKit.track
import com.dallefen.haiker.view.ListScreenTestKit.waypoint
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class MapFiguresFragmentTest {

    private lateinit var activity: MainActivity
    private lateinit var fragment: MapFiguresFragment
    private val koin get() = GlobalContext.get().koin
    private val figures get() = koin.get<FiguresRepository>()
    private val list get() = activity.findViewById<RecyclerView>(R.id.tracks)
    /**
     * Id of the map that setUp adds; tests use it to check figures that belong to another map.
     */
    private var otherMap = 0

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val maps = koin.get<MyMapsRepository>()
        await("the first map") { io { maps.getMyMaps() }.isNotEmpty() }
        // addMyMap suspends, so it runs under runBlocking inside io; the returned id is narrowed
        // to Int.
        otherMap = io { runBlocking { maps.addMyMap(MyMap(name = "Other")) } }.toInt()
        io {
            figures.insertFigures(listOf(track("Lake loop", 1, 1), track("Ridge", 1, 3),
                waypoint("Hut", 1, 2), track("Far", otherMap, 1)))
        }
    }

    private fun open(map: MyMap) {
        fragment = MapFiguresFragment.newInstance(map)
        activity.openScreen(fragment)
        await("the figures") { list != null && names(list).isNotEmpty() }
    }

    /**
     * Calls onOptionsItemSelected with a fake item, bypassing the toolbar menu.
     */
    private fun menu(id: Int) = fragment.onOptionsItemSelected(RoboMenuItem(id))

    /**
     * Enters selection mode and taps each named row's overlay. action_button then opens the
     * actions popup that clickPopupItem picks from.
     */
    private fun select(vararg names: String) {
        menu(R.id.select)
        names.forEach { row(list, it).findViewById<FrameLayout>(R.id.click_overlay).performClick() }
        activity.findViewById<android.view.View>(R.id.action_button).performClick()
    }

    /**
     * Reads fresh from the repository on each call, so repeated calls see later writes.
     */
    private fun stored(map: Int) = io { figures.getFigures(map) }

    @Test
    fun searchFilterAndSortChangeTheRows() {
        open(MyMap(1, "My Map"))
        assertEquals(listOf("Ridge", "Hut", "Lake loop"), names(list))

        // "LAKE" still matches "Lake loop", so the search ignores case.
        activity.findViewById<EditText>(R.id.search).setText("LAKE")
        assertEquals(listOf("Lake loop"), names(list))

        // Clearing the search first means only the waypoint filter narrows the next list.
        activity.findViewById<EditText>(R.id.search).setText("")
        menu(R.id.filter_waypoints)
        assertEquals(listOf("Hut"), names(list))

        menu(R.id.filter_all)
        menu(R.id.sort_az)
        assertEquals(listOf("Hut", "Lake loop", "Ridge"), names(list))
    }

    @Test
    fun hidingAFigureIsSaved() {
        open(MyMap(1, "My Map"))
        row(list, "Ridge").findViewById<ImageButton>(R.id.figure_visibility).performClick()
        await("the hidden figure") { !stored(1).first { it.figureName == "Ridge" }.isVisible }
        // Hiding one of map 1's three figures leaves two visible.
        assertEquals(2, stored(1).count { it.isVisible })
    }

    @Test
    fun deletingTwoFiguresRemovesThem() {
        open(MyMap(1, "My Map"))
        select("Ridge", "Hut")
        clickPopupItem(activity.getString(R.string.delete))
        positive()
        // Two of the three figures are deleted, so one remains.
        await("the deletion") { stored(1).size == 1 }
        assertEquals(listOf("Lake loop"), stored(1).map { it.figureName })
        await("the rows") { names(list) == listOf("Lake loop") }
    }

    @Test
    fun copyingATrackToAnotherMapAddsIt() {
        open(MyMap(1, "My Map"))
        select("Ridge")
        clickPopupItem(activity.getString(R.string.common_copy))
        await("the copy dialog") { dialog()?.findViewById<Spinner>(R.id.spinner) != null }
        // "Other" is preselected; it is the only map besides the open one.
        assertEquals("Other", dialog()!!.findViewById<Spinner>(R.id.spinner).selectedItem.toString())
        positive()

        await("the copy") { stored(otherMap).size == 2 }
        val copy = stored(otherMap).first { it.figureName == "Ridge" }
        // The copy gets a new id, unlike the kit's "id-" plus name. Map 1 still keeps its three
        // figures.
        assertNotEquals("id-Ridge", copy.id)
        assertEquals(3, stored(1).size)
    }

    @Test
    fun mergeStartsTheMergeScreenWithTheChosenTracks() {
        open(MyMap(1, "My Map"))
        select("Ridge", "Hut", "Lake loop")
        clickPopupItem(activity.getString(R.string.merge_tracks))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MapFiguresFragment.MERGE_TRACKS_ACTIVITY, intent.component!!.className)
        // Hut is a waypoint, so only the two track ids are passed, in row order.
        assertArrayEquals(arrayOf("id-Ridge", "id-Lake loop"), intent.getStringArrayExtra(MapFiguresFragment.TRACK_IDS))
    }

    @Test
    fun clickOpensTheFiguresMapOnTheMapScreen() {
        open(MyMap(otherMap, "Other"))
        row(list, "Far").findViewById<FrameLayout>(R.id.click_overlay).performClick()
        // An empty back stack means the fragment was removed and the map screen is showing the
        // figure's map, which is also stored as the last opened map.
        await("the map screen") { activity.supportFragmentManager.backStackEntryCount == 0 }
        assertEquals(otherMap, koin.get<Preferences>().lastOpenedMapId)
        assertFalse(fragment.isAdded)
    }
}
