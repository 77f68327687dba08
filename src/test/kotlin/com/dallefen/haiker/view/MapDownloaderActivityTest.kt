package com.dallefen.haiker.view

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.wrappers.mapsforge.offline.LocalMapServer
import com.dallefen.haiker.wrappers.mapsforge.offline.MapDownloadUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MapDownloaderActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalMapServer

    @Before
    fun setUp() {
        LocalMapServer.writeMapFile(File(folder.root, "europe/alps.map"), 47.0, 8.0, 47.05, 8.05)
        server = LocalMapServer(folder.root)
    }

    @After
    fun tearDown() = server.close()

    /** Runs the main looper until [done], while the downloader works on its threads. */
    private fun await(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("Timed out")
    }

    private fun rows(activity: MapDownloaderActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.mapdownloader_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1600)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun label(row: View) = row.findViewById<TextView>(R.id.label).text.toString()

    @Test
    fun downloadsAMapIntoTheOfflineMaps() {
        Preferences(context).mapDownloadServer = server.url
        val activity = Robolectric.buildActivity(MapDownloaderActivity::class.java).setup().get()

        await { rows(activity).map { label(it) } == listOf("europe") }
        rows(activity)[0].findViewById<View>(R.id.retrieve).performClick()
        await { rows(activity).map { label(it) } == listOf("alps") }
        rows(activity)[0].findViewById<View>(R.id.download).performClick()

        // The confirmation gives the size; mobile data is allowed for this download.
        await { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val size = File(folder.root, "europe/alps.map").length()
        assertTrue(dialog.findViewById<TextView>(R.id.download_info)!!.text.contains("$size B"))
        dialog.findViewById<CheckBox>(R.id.allow_metered_network)!!.isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        await { MapDownloadUtils.getOfflineMaps(context).isNotEmpty() }
        val map = MapDownloadUtils.getOfflineMaps(context).single()
        assertEquals("alps", map.type.name)
        assertEquals(size, File((map.type as OfflineMapType).path).length())
        // Back at the folder's list.
        await { rows(activity).map { label(it) } == listOf("alps") }

        // Deleting removes the file.
        MapDownloadUtils.deleteMap(map)
        assertTrue(MapDownloadUtils.getOfflineMaps(context).isEmpty())

        // Back goes up the folders, then leaves.
        activity.onBackPressedDispatcher.onBackPressed()
        await { rows(activity).map { label(it) } == listOf("europe") }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFolderNotReadShowsTheErrorAndRetries() {
        Preferences(context).mapDownloadServer = server.url + "asia/"
        val activity = Robolectric.buildActivity(MapDownloaderActivity::class.java).setup().get()
        await { activity.findViewById<View>(R.id.error).visibility == View.VISIBLE }

        LocalMapServer.writeMapFile(File(folder.root, "asia/nepal.map"), 28.0, 84.0, 28.05, 84.05)
        activity.findViewById<View>(R.id.retry).performClick()
        await { rows(activity).map { label(it) } == listOf("nepal") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error).visibility)
    }
}
