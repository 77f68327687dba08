/*
 * Tests the settings screen and the drawer of MainActivity. Each test opens settings from the
 * drawer, taps rows or dialog items, then checks the printed values, the stored Preferences and
 * the online map cache folders on disk. The activity and the Preferences from Koin are lazy, so
 * each test builds them on first use, and the main looper is idled after taps that post work.
 */
package com.dallefen.haiker.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.getPrintableDirSize
import com.dallefen.haiker.util.mapcache.MapCache
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * Taken from Koin, so the test reads the same instance the screens use.
     */
    private val preferences by lazy { GlobalContext.get().koin.get<Preferences>() }

    /** Opens the settings screen from the drawer, as the user does. */
    private fun openSettings() {
        activity.findViewById<NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(R.id.nav_settings, 0)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The result type comes from the call site, so a wrong type fails only when the view is used.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun distanceUnitChangesWhatConversionManagerPrints() {
        openSettings()
        val conversion = GlobalContext.get().koin.get<ConversionManager>()
        // 2500 m printed in kilometres with two decimals.
        assertEquals("2.50 km", conversion.getPrintDistance(2500.0))

        view<View>(R.id.distance_unit_holder).performClick()
        // The dialog item is picked by the enum's ordinal, so the test relies on the items
        // following DistanceUnitSystem's order.
        shadowOf(latestDialog()).clickOnItem(DistanceUnitSystem.NauticalMiles.ordinal)
        idle()

        // 2500 ÷ 1852 ≈ 1.3499, printed with three decimals as "1.350 nm".
        assertEquals("1.350 nm", conversion.getPrintDistance(2500.0))
        assertEquals(DistanceUnitSystem.NauticalMiles.description, view<TextView>(R.id.distance_unit).text)
    }

    @Test
    fun eachCheckboxIsStoredAndReadBack() {
        // Checkbox and holder ids with the Preferences getter the using classes call.
        val rows = listOf(
            Triple(R.id.show_track_chart_checkbox, R.id.show_track_chart_holder) { p: Preferences -> p.showTrackChart },
            Triple(R.id.show_track_start_end_checkbox, R.id.show_track_start_end_holder) { p: Preferences -> p.showTrackStartEndMarkers },
            Triple(R.id.show_crosshair_checkbox, R.id.show_crosshair_holder) { p: Preferences -> p.showCrosshair },
            Triple(R.id.add_points_with_crosshair_checkbox, R.id.add_points_with_crosshair_holder) { p: Preferences -> p.addPointsWithCrosshair },
            Triple(R.id.center_map_on_point_checkbox, R.id.center_map_on_point_holder) { p: Preferences -> p.centerMapOnPoint },
            Triple(R.id.create_actions_checkbox, R.id.create_actions_holder) { p: Preferences -> p.createActions },
            Triple(R.id.focus_last_visible_region_checkbox, R.id.focus_last_visible_region_holder) { p: Preferences -> p.focusLastVisibleRegion },
            Triple(R.id.high_map_quality_checkbox, R.id.high_map_quality_holder) { p: Preferences -> p.highOnlineMapQuality },
            Triple(R.id.remember_last_import_folder_checkbox, R.id.remember_last_import_folder_holder) { p: Preferences -> p.rememberLastImportDir },
            Triple(R.id.remember_last_export_folder_checkbox, R.id.remember_last_export_folder_holder) { p: Preferences -> p.rememberLastExportDir },
            Triple(R.id.use_old_file_explorer_checkbox, R.id.use_old_file_explorer_holder) { p: Preferences -> p.useOldFileExplorer }
        )
        openSettings()
        // Whatever the stored values are at the start, each checkbox must match its getter before
        // any tap.
        val before = rows.map { it.third(preferences) }
        assertEquals(before, rows.map { view<CheckBox>(it.first).isChecked })

        // A tap on the row toggles its checkbox and stores the change.
        rows.forEach { view<View>(it.second).performClick() }
        // A new Preferences reads what was stored, not state held by the screen.
        val fresh = Preferences(activity)
        // Every value is flipped, so each tap both toggled its box and stored the result.
        assertEquals(before.map { !it }, rows.map { it.third(fresh) })

        // The screen opened again shows the stored values.
        activity.openScreen(SettingsFragment())
        idle()
        assertEquals(before.map { !it }, rows.map { view<CheckBox>(it.first).isChecked })
    }

    @Test
    fun cacheDetailsListEachMapAndClearOneRemovesItsFolder() {
        val cache = File(activity.cacheDir, MapCache.dirName)
        val osm = File(cache, "OpenStreetMap").apply { mkdirs() }
        val topo = File(cache, "OpenTopoMap").apply { mkdirs() }
        // 3000 bytes in the first folder and 1000 in the second, so the two have different sizes.
        File(osm, "1_2_3").writeBytes(ByteArray(3000))
        File(topo, "4_5_6").writeBytes(ByteArray(1000))
        openSettings()
        // Both sides print through getPrintableDirSize, so the expected text comes from the same
        // formatting.
        assertEquals(cache.getPrintableDirSize(), view<TextView>(R.id.online_map_cache_size).text)

        view<Button>(R.id.online_map_cache_details).performClick()
        idle()
        val dialog = latestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.list)
        // Measure and layout make the rows exist as children, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 800)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("OpenStreetMap", "OpenTopoMap"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.mapName).text.toString()
        })

        // A second tap before the row is gone changes nothing more.
        val clear = list.getChildAt(0).findViewById<Button>(R.id.clearCache)
        clear.performClick()
        clear.performClick()
        // Only the first folder is removed and the second stays; the repeated tap removes no more.
        assertFalse(osm.exists())
        assertTrue(topo.exists())
        assertEquals(1, list.adapter!!.itemCount)

        // Closing shows the size left; clear all empties the cache.
        dialog.dismiss()
        idle()
        // Dismissing updates the size to that of the folder left.
        assertEquals(topo.getPrintableDirSize(), view<TextView>(R.id.online_map_cache_size).text)
        view<Button>(R.id.online_map_cache_details).performClick()
        idle()
        // The positive button of the details dialog clears the whole cache.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(topo.exists())
        assertEquals("0MB", view<TextView>(R.id.online_map_cache_size).text)
    }

    @Test
    fun proWaypointIconsAreLockedWithoutPro() {
        openSettings()
        // Opens the icon dialog each time, lays its list out tall enough to bind the rows, and
        // taps the child at the given position.
        fun tapIcon(position: Int) {
            view<View>(R.id.waypoint_icon_holder).performClick()
            idle()
            val list = latestDialog().findViewById<RecyclerView>(R.id.list)
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 4000)
            list.getChildAt(position).performClick()
            idle()
        }
        // The list: text, six basic, six round, then the outdoor icons.
        tapIcon(1)
        // Position 1 is the first basic icon, which needs no pro, so it is stored.
        assertEquals("icons/basic/basic_black.png", preferences.defaultWaypointIcon)
        tapIcon(13)
        // Position 13 is the first outdoor icon: 1 text + 6 basic + 6 round = 13. With no
        // purchase, the stored icon stays the basic one.
        assertEquals("icons/basic/basic_black.png", preferences.defaultWaypointIcon)
    }

    @Test
    fun drawerOffersLanguagesAndContact() {
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        menu.performIdentifierAction(R.id.nav_language, 0)
        idle()
        val languages = shadowOf(latestDialog()).items.map { it.toString() }
        // English is the only language the dialog offers.
        assertEquals(listOf("English"), languages)

        menu.performIdentifierAction(R.id.nav_contact_us, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a SENDTO intent with a mailto address as its data.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)
    }
}
