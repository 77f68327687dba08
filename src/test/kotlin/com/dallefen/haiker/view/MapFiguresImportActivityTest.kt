/*
 * Exercises MapFiguresImportActivity, which previews the tracks and waypoints of GPX content and
 * saves the chosen ones into a map. Content arrives as a file path from the app's file chooser, as
 * an ACTION_VIEW content URI, or as several ACTION_SEND_MULTIPLE streams. Streams come from the
 * OtherAppFiles provider registered in setUp together with a shadow stream supplier. Parsing and
 * saving run off the main thread, so tests poll the adapter or the repositories with await and io.
 * They then drive the more-actions popup for colour and icon, the map selection and map name
 * dialogs, and the error dialog for an unsupported file.
 */
package com.dallefen.haiker.view

import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.TracksAdapter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MapFiguresImportActivityTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Registers the provider under OTHER_APP, so display-name queries for the test URIs are
        // answered.
        Robolectric.setupContentProvider(OtherAppFiles::class.java, OTHER_APP)
        // The first-use tutorial would cover the screen.
        Preferences(context).importMoreActionsShown = true
    }

    /**
     * A GPX 1.1 document with one waypoint and one two-point track. The prefix keeps names apart,
     * so two files yield four distinct figures.
     */
    private fun gpxFile(name: String = "trip.gpx", prefix: String = ""): File {
        return File(context.cacheDir, name).apply {
            writeText("""<?xml version="1.0"?>
                <gpx version="1.1" xmlns="http://www.topografix.com/GPX/1/1">
                  <wpt lat="48.5" lon="24.5"><name>${prefix}W1</name></wpt>
                  <trk><name>${prefix}T1</name><trkseg>
                    <trkpt lat="48.1" lon="24.1"><ele>300</ele></trkpt>
                    <trkpt lat="48.2" lon="24.2"><ele>310</ele></trkpt>
                  </trkseg></trk>
                </gpx>""")
        }
    }

    /** The file as another app hands it over; the stream is given straight (a descriptor can't close on this JDK). */
    private fun uri(file: File): Uri = Uri.parse("content://$OTHER_APP/${file.name}").also {
        // Each opening of the URI gets a fresh stream from the file; the file's display name comes
        // from OtherAppFiles.
        shadowOf(context.contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
    }

    private fun open(intent: Intent): MapFiguresImportActivity =
        Robolectric.buildActivity(MapFiguresImportActivity::class.java, intent).setup().get()

    private fun openPath(path: String) =
        open(Intent(context, MapFiguresImportActivity::class.java).putExtra(MapFiguresImportActivity.PATH, path))

    /** Runs the main looper until [value] gives something; the view model reads on IO. */
    private fun <T : Any> await(value: () -> T?): T {
        // Up to 100 tries 100 ms apart, about ten seconds, returning the first non-null value.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(100)
        }
        fail("timed out")
        // fail always throws. This line only gives the function a value of type T on every path.
        throw IllegalStateException()
    }

    /** Calls off the main thread, as Room wants. */
    private fun <T> io(call: () -> T): T {
        var result: T? = null
        // join makes the worker's write visible here. The unchecked cast lets T itself be
        // nullable.
        thread { result = call() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private val MapFiguresImportActivity.adapter
        get() = findViewById<RecyclerView>(R.id.tracks).adapter as TracksAdapter

    /**
     * Waits until the adapter holds exactly count items, then returns their figures.
     */
    private fun MapFiguresImportActivity.awaitFigures(count: Int): List<MapFigure> =
        await { adapter.items.takeIf { it.size == count }?.map { it.mapFigure } }

    /**
     * A set, so the assertions don't depend on row order.
     */
    private fun names(figures: List<MapFigure>) = figures.map { it.figureName }.toSet()

    @Test
    fun fileChooserPathAndFilesOfOtherAppsArePreviewed() {
        val file = gpxFile()
        // These preferences decide which directory the chooser lists, so the cached GPX file
        // appears among its entries.
        Preferences(context).apply { rememberLastImportDir = true; lastImportDir = file.path }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_import, 0)
        // The chooser dialog's second child is its file list.
        val files = (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as ViewGroup).getChildAt(1) as ListView
        val entry = (0 until files.count).first { files.adapter.getItem(it).toString().contains(file.name) }
        files.performItemClick(null, entry, entry.toLong())
        // Choosing the entry starts the import activity; that intent is reused to open it.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MapFiguresImportActivity::class.java.name, started.component!!.className)

        val byPath = open(started)
        assertEquals(setOf("W1", "T1"), names(byPath.awaitFigures(2)))
        assertEquals(View.GONE, byPath.findViewById<View>(R.id.empty).visibility)
        assertEquals(context.getString(R.string.elements_parsed, 2), byPath.findViewById<TextView>(R.id.elements_parsed).text.toString())

        val opened = open(Intent(Intent.ACTION_VIEW, uri(file)))
        assertEquals(setOf("W1", "T1"), names(opened.awaitFigures(2)))

        // Two streams in one share: the plain file and a second file with the "b" prefix.
        val shared = open(Intent(Intent.ACTION_SEND_MULTIPLE)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri(file), uri(gpxFile("second.gpx", "b")))))
        assertEquals(setOf("W1", "T1", "bW1", "bT1"), names(shared.awaitFigures(4)))
    }

    @Test
    fun searchAndSelectAllNarrowWhatIsSaved() {
        val activity = openPath(gpxFile().path)
        activity.awaitFigures(2)
        // Every parsed figure starts out selected.
        assertEquals(2, activity.adapter.getSelectedMapFigures().size)

        activity.findViewById<EditText>(R.id.search).setText("t1")
        assertEquals(listOf("T1"), activity.adapter.items.map { it.mapFigure.figureName })
        // With "t1" filtered, the first click clears the selection and the second selects only the
        // visible T1; W1 stays unselected.
        activity.findViewById<View>(R.id.all).performClick()
        assertEquals(emptyList<MapFigure>(), activity.adapter.getSelectedMapFigures())
        activity.findViewById<View>(R.id.all).performClick()
        assertEquals(listOf("T1"), activity.adapter.getSelectedMapFigures().map { it.figureName })
    }

    /**
     * Opens the more-actions popup and triggers the entry at index. These tests use 0 for the
     * track colour and 1 for the waypoint icon.
     */
    private fun MapFiguresImportActivity.moreAction(index: Int) {
        findViewById<View>(R.id.more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(index))
    }

    @Test
    fun trackColourAndWaypointIconReachTheFigures() {
        val activity = openPath(gpxFile().path)
        activity.awaitFigures(2)
        val colors = context.resources.getIntArray(R.array.import_colors)

        // The colour list: random first, then import_colors in order.
        activity.moreAction(0)
        // Position 2 is import_colors[1], because position 0 is the random choice.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 2, 2)
        await { activity.adapter.items.map { it.mapFigure }.filterIsInstance<Track>().single().color.takeIf { it == colors[1] } }

        activity.moreAction(0)
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The random choice still yields a colour from import_colors.
        assertTrue(activity.adapter.items.map { it.mapFigure }.filterIsInstance<Track>().single().color in colors)

        activity.moreAction(1)
        val icons = ShadowAlertDialog.getLatestAlertDialog().findViewById<RecyclerView>(R.id.list)
        val iconsAdapter = icons.adapter!!
        val icon = { position: Int ->
            iconsAdapter.createViewHolder(icons, 0).also { iconsAdapter.bindViewHolder(it, position) }.itemView
        }
        val waypoint = { activity.adapter.items.map { it.mapFigure }.filterIsInstance<WayPoint>().single() }

        // Without pro only the basic set can be chosen; the last icons are of the round set.
        icon(iconsAdapter.itemCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pro = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(pro.isShowing)
        // The pro dialog shows and the waypoint keeps the default icon.
        assertEquals(Preferences(context).defaultWaypointIcon, waypoint().icon)

        icon(1).performClick()
        await { waypoint().icon.takeIf { it == "icons/basic/basic_black.png" } }
    }

    /**
     * Saving needs an existing map, so this waits for the first one.
     */
    private fun awaitSeededMap() {
        val maps = GlobalContext.get().koin.get<MyMapsRepository>()
        await { io { maps.getMyMaps() }.takeIf { it.isNotEmpty() } }
    }

    private fun MapFiguresImportActivity.chooseMap(): AlertDialog {
        findViewById<View>(R.id.load).performClick()
        // The load button shows the "map_selection" DialogFragment. Idling lets its dialog be
        // created and shown before its buttons are used.
        val dialog = await { supportFragmentManager.findFragmentByTag("map_selection") as DialogFragment? }
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.dialog as AlertDialog
    }

    private fun storedNames(mapId: Int) =
        names(io { GlobalContext.get().koin.get<FiguresRepository>().getFigures(mapId) })

    @Test
    fun chosenFiguresAreSavedIntoAnExistingMap() {
        val activity = openPath(gpxFile().path)
        activity.awaitFigures(2)
        awaitSeededMap()
        // Set beforehand, so reading 1 afterwards shows that saving stored the chosen map.
        Preferences(context).lastOpenedMapId = 7

        activity.chooseMap().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The activity finishes once the figures are saved.
        await { activity.isFinishing.takeIf { it } }
        assertEquals(setOf("W1", "T1"), storedNames(1))
        assertEquals(1, Preferences(context).lastOpenedMapId)
    }

    @Test
    fun chosenFiguresAreSavedIntoANewMap() {
        val activity = open(Intent(Intent.ACTION_VIEW, uri(gpxFile())))
        activity.awaitFigures(2)
        awaitSeededMap()

        // createNewMap opens a second DialogFragment, tagged "map_name", that asks for the map's
        // name.
        activity.chooseMap().findViewById<View>(R.id.createNewMap).performClick()
        val nameDialog = await { activity.supportFragmentManager.findFragmentByTag("map_name") as DialogFragment? }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = nameDialog.dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.input).setText("Carpathians")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        await { activity.isFinishing.takeIf { it } }
        val map = io { GlobalContext.get().koin.get<MyMapsRepository>().getMyMaps() }.single { it.name == "Carpathians" }
        assertEquals(setOf("W1", "T1"), storedNames(map.id))
        assertEquals(map.id, Preferences(context).lastOpenedMapId)
        // Opened from another app: the map screen is started to show the map.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unsupportedFileShowsTheErrorAndClosesOnDismiss() {
        val notes = File(context.cacheDir, "notes.txt").apply { writeText("hello") }
        val activity = openPath(notes.path)

        // A .txt file is not a supported type, so the error dialog is shown.
        val dialog = await { ShadowAlertDialog.getLatestAlertDialog() }
        assertEquals(context.getString(R.string.not_supported_file_type), shadowOf(dialog).message.toString())
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing the error finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onlyContentUrisOpenTheImport() {
        // Resolves against the manifest's intent filters through the package manager, with the GPX
        // MIME type.
        fun opensImport(uri: String) = context.packageManager
            .queryIntentActivities(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), "application/gpx+xml"), 0)
            .any { it.activityInfo.name == MapFiguresImportActivity::class.java.name }
        assertTrue(opensImport("content://$OTHER_APP/walk.gpx"))
        // The import reads content URIs alone: a file's name and type come from its provider.
        assertFalse(opensImport("file:///sdcard/walk.gpx"))
    }
}

/**
 * Authority shared by setUp's provider registration and by uri().
 */
private const val OTHER_APP = "com.example.files"

/** Another app's files: content:// URIs with a name and no type. */
class OtherAppFiles : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    /**
     * Gives no MIME type, so the import has only the display name to tell the file's type.
     */
    override fun getType(uri: Uri): String? = null
    /**
     * Write operations are never used here; they insert nothing and report no affected rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
