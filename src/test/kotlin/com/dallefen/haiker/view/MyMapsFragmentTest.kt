/*
 * Tests the My Maps screen opened from the drawer of MainActivity: creating, opening, renaming and
 * deleting maps, deleting duplicate figures, and exporting a map to a file. setUp starts the
 * activity and waits until the first map exists. Each test then opens the list, acts on a row
 * through its more button and popup, answers the dialog, and checks the repositories and
 * Preferences through ListScreenTestKit's await and io helpers.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.view.ListScreenTestKit.await
import com.dallefen.haiker.view.ListScreenTestKit.clickPopupItem
import com.dallefen.haiker.view.ListScreenTestKit.dialog
import com.dallefen.haiker.view.ListScreenTestKit.io
import com.dallefen.haiker.view.ListScreenTestKit.message
import com.dallefen.haiker.view.ListScreenTestKit.names
import com.dallefen.haiker.view.ListScreenTestKit.positive
import com.dallefen.haiker.view.ListScreenTestKit.row
import com.dallefen.haiker.view.ListScreenTestKit.track
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyMapsFragmentTest {

    /**
     * Gives each test a fresh folder as an export target, deleted when the test ends.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var activity: MainActivity
    private val koin get() = GlobalContext.get().koin
    /**
     * Getters look up Koin at each use, so they are only read once the activity has started it.
     */
    private val maps get() = koin.get<MyMapsRepository>()
    private val figures get() = koin.get<FiguresRepository>()
    private val preferences get() = koin.get<Preferences>()
    /**
     * Re-read on each use, because the list view changes whenever the screen is opened again.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.list)

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first map is created in the background after the activity starts; tests need it to
        // exist.
        await("the first map") { io { maps.getMyMaps() }.isNotEmpty() }
    }

    private fun openMyMaps() {
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_my_maps, 0)
        await("the list") { activity.findViewById<RecyclerView>(R.id.list) != null && names(list).isNotEmpty() }
    }

    /**
     * The row is found by the map's name, and the popup item by the text of the string resource.
     */
    private fun mapAction(map: String, action: Int) {
        row(list, map).findViewById<ImageButton>(R.id.more).performClick()
        clickPopupItem(activity.getString(action))
    }

    private fun mapNames() = io { maps.getMyMaps() }.map { it.name }.toSet()

    @Test
    fun createOpenRenameAndDeleteAMap() {
        openMyMaps()
        activity.findViewById<android.view.View>(R.id.addNew).performClick()
        await("the name dialog") { dialog()?.findViewById<EditText>(R.id.input) != null }
        dialog()!!.findViewById<EditText>(R.id.input).setText("Alps")
        positive()
        await("the new map") { names(list).contains("Alps") }
        assertEquals(setOf("My Map", "Alps"), mapNames())

        // Open: the map becomes the open one and the map screen is back.
        row(list, "Alps").performClick()
        // An empty back stack means My Maps has closed and the map screen is showing.
        await("the map screen") { activity.supportFragmentManager.backStackEntryCount == 0 }
        val alps = io { maps.getMyMaps() }.first { it.name == "Alps" }
        // Opening a map stores its id as the last opened one.
        assertEquals(alps.id, preferences.lastOpenedMapId)

        openMyMaps()
        mapAction("Alps", R.string.rename)
        dialog()!!.findViewById<EditText>(R.id.input).setText("Dolomites")
        positive()
        await("the renamed map") { names(list).contains("Dolomites") }
        assertEquals(setOf("My Map", "Dolomites"), mapNames())

        // Deleting the open map switches the open map to another one.
        mapAction("Dolomites", R.string.delete)
        positive()
        await("the deleted map") { names(list) == listOf("My Map") }
        assertEquals(setOf("My Map"), mapNames())
        // The deleted map was the open one, so the open id moves to the remaining map, which the
        // test expects to have id 1.
        assertEquals(1, preferences.lastOpenedMapId)
    }

    @Test
    fun duplicatesFoundAndDeleted() {
        io {
            figures.insertFigures(listOf(track("a", 1, 1), track("b", 1, 2), track("c", 1, 3),
                track("d", 1, 4, MapPoint(45.0, 6.0), MapPoint(45.1, 6.1))))
        }
        openMyMaps()
        mapAction("My Map", R.string.delete_duplicates)
        await("the duplicates dialog") { dialog() is androidx.appcompat.app.AlertDialog }
        // Of the four tracks, the dialog is expected to name 2 duplicates; the message is also the
        // failure text.
        assertTrue(message(), message().contains("2"))
        positive()
        await("the deletion") { io { figures.getFigures(1) }.size == 2 }
        // Only "a" and "d" remain, so "b" and "c" were the two removed as duplicates.
        assertEquals(setOf("a", "d"), io { figures.getFigures(1) }.map { it.figureName }.toSet())

        // Nothing left to find.
        val found = dialog()
        mapAction("My Map", R.string.delete_duplicates)
        await("the not-found dialog") { dialog() !== found }
        assertEquals(activity.getString(R.string.delete_duplicates_not_found_text), message())
    }

    @Test
    fun exportsAMapToGpxThroughTheBuiltInFileChooser() {
        io { figures.insertFigures(listOf(track("Ridge", 1, 1))) }
        // The built-in explorer, opened at the remembered export folder, which is set to the
        // temporary folder.
        preferences.useOldFileExplorer = true
        preferences.rememberLastExportDir = true
        preferences.lastExportDir = folder.root.path
        openMyMaps()

        mapAction("My Map", R.string.export_to_file)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // GPX
        dialog()!!.findViewById<EditText>(R.id.input).setText("trip")
        positive()
        // The first positive confirms the name "trip"; the second accepts the folder, so the file
        // is trip.gpx.
        positive() // the chooser's OK takes the folder shown
        val file = File(folder.root, "trip.gpx")
        // Any failure to read the file, such as a missing or half-written file, gives an empty
        // list, so the wait keeps polling.
        val gpx = { runCatching { GpxReader(preferences) {}.apply { read(file.path) }.getFigures() }.getOrNull().orEmpty() }
        await("the file") { gpx().isNotEmpty() }

        val read = gpx()
        assertEquals(listOf("Ridge"), read.map { it.figureName })
        // The exported track keeps both of its points.
        assertEquals(2, read.single().points.size)
    }

    @Test
    fun exportsAMapToTheDocumentThePickerCreates() {
        io { figures.insertFigures(listOf(track("Ridge", 1, 1))) }
        openMyMaps()

        mapAction("My Map", R.string.export_to_file)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4) // TRCK
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("My Map.trck", request.intent.getStringExtra(Intent.EXTRA_TITLE))

        // An empty file stands in for the document the picker returns.
        val file = folder.newFile("picked.trck")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        await("the file") { file.readText().trimEnd().endsWith("]") }
        assertTrue(file.readText().contains("Ridge"))
    }
}
