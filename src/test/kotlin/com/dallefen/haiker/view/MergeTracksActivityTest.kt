/*
 * Tests MergeTracksActivity: three short tracks are stored in group 1 through FiguresRepository,
 * and the activity is started with their ids in an intent. The tests then reorder or swipe out
 * rows through MergeTracksAdapter, name the result in the merge dialog, and read the stored tracks
 * back. Repository calls run on a separate thread through offMain. The tests wait on the main
 * looper with waitFor until the merged distance is filled or the activity finishes.
 */
package com.dallefen.haiker.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MergeTracksAdapter
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.repository.FiguresRepository
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MergeTracksActivityTest {

    /**
     * Every point of a track shares the longitude lon, with one point per latitude given; the name
     * is "t" plus the id, so "a" is named "ta".
     */
    private fun track(id: String, lon: Double, vararg lat: Double) = Track(
        id = id, name = "t$id", groupId = 1,
        coordinates = lat.map { MapPoint(it, lon) }.toMutableList()
    )

    private val a = track("a", 7.0, 46.0, 46.001)
    // b lies off to the side, so leaving it out shortens the merged track.
    private val b = track("b", 7.05, 46.002, 46.003)
    /**
     * a runs from 46.0 to 46.001 and c from 46.004 to 46.005, both at longitude 7.0.
     */
    private val c = track("c", 7.0, 46.004, 46.005)

    private fun repository(): FiguresRepository = GlobalContext.get().koin.get()

    /** Room refuses the main thread, which is the test's thread here. */
    private fun <T> offMain(block: () -> T): T {
        // The thread is joined before result is read, so it holds the block's value; the unchecked
        // cast also lets a null through when T allows it.
        var result: T? = null
        thread { result = block() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Up to 100 rounds of 20 ms looper time plus a 30 ms sleep; it throws rather than returning if
     * the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(30)
        }
        throw AssertionError("condition not reached")
    }

    private fun start(vararg ids: String): ActivityController<MergeTracksActivity> {
        // The Application (and with it Koin) exists before the activity starts.
        RuntimeEnvironment.getApplication()
        // All three tracks are stored whatever ids are passed, so ids not passed still exist.
        offMain { repository().insertFigures(listOf(a, b, c)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), MergeTracksActivity::class.java)
            .putExtra(MergeTracksActivity.TRACK_IDS, arrayOf(*ids))
        return Robolectric.buildActivity(MergeTracksActivity::class.java, intent).setup()
    }

    private fun MergeTracksActivity.adapter() =
        findViewById<RecyclerView>(R.id.my_tracks).adapter as MergeTracksAdapter

    /**
     * Waits for the distance first, then waits after the positive button until the activity
     * finishes, so the merge has run before the repository is read.
     */
    private fun MergeTracksActivity.mergeAs(name: String) {
        waitFor { findViewById<TextView>(R.id.merged_distance).text != getString(R.string.no_value) }
        findViewById<TextView>(R.id.merge).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<EditText>(R.id.input)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { isFinishing }
    }

    private fun storedTracks() = offMain { repository().getFigures(1).filterIsInstance<Track>() }

    @Test
    fun mergesThreeTracksInTheDraggedOrderAndDeletesTheSources() {
        val activity = start("a", "b", "c").get()
        val adapter = activity.adapter()
        waitFor { activity.findViewById<TextView>(R.id.merged_distance).text != activity.getString(R.string.no_value) }

        // Track c dragged from the bottom to the top, as the touch helper reports a drag.
        adapter.onDragStarted(2)
        adapter.moveItem(2, 1)
        adapter.moveItem(1, 0)
        adapter.onDragFinished(0)
        // The preview on the small map follows the new order.
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.merge_map) as SupportMapFragment).getMapAsync { map = it }
        // The expected order follows the drag: c, then a, then b.
        val merged = c.coordinates + a.coordinates + b.coordinates
        waitFor { map?.polylines?.singleOrNull()?.points == merged.map { it.geoPoint } }

        // With this box checked, the sources are deleted, and only the merged track stays.
        activity.findViewById<CheckBox>(R.id.delete_merged).isChecked = true
        activity.mergeAs("joined")

        val stored = storedTracks()
        assertEquals(listOf("joined"), stored.map { it.name })
        assertEquals(merged, stored.single().coordinates)
    }

    @Test
    fun swipedOutTrackIsLeftOutAndSourcesAreKept() {
        val activity = start("a", "b", "c").get()
        val adapter = activity.adapter()
        waitFor { activity.findViewById<TextView>(R.id.merged_distance).text != activity.getString(R.string.no_value) }
        val threeTracks = activity.findViewById<TextView>(R.id.merged_distance).text.toString()

        // Position 1 is b at this point; a LEFT swipe removes it from the merge.
        adapter.removeItem(1, ItemTouchHelper.LEFT)
        // The preview follows: a and c only.
        waitFor { activity.findViewById<TextView>(R.id.merged_distance).text.toString() != threeTracks }
        activity.mergeAs("a and c")

        val stored = storedTracks().associateBy { it.name }
        // The delete box is not ticked here, so the three sources stay next to the new track.
        assertEquals(setOf("ta", "tb", "tc", "a and c"), stored.keys)
        assertEquals(a.coordinates + c.coordinates, stored.getValue("a and c").coordinates)
        // The merged track gets an id of its own and does not take over a's.
        assertNotEquals("a", stored.getValue("a and c").id)
    }

    @Test
    fun endsWithoutMergeWhenFewerThanTwoTracks() {
        // Only one of the ids is found: FatalError.
        val notFound = start("a", "missing").get()
        // Only "a" is found, fewer than two tracks, so the activity ends at once.
        waitFor { notFound.isFinishing }

        // Two found, then one swiped out.
        val activity = Robolectric.buildActivity(
            MergeTracksActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MergeTracksActivity::class.java)
                .putExtra(MergeTracksActivity.TRACK_IDS, arrayOf("a", "b"))
        ).setup().get()
        val adapter = activity.adapter()
        // Both tracks must be loaded before one is swiped away.
        waitFor { adapter.itemCount == 2 }
        adapter.removeItem(0, ItemTouchHelper.RIGHT)
        // With one track left, the activity finishes at once, with no dialog.
        assertTrue(activity.isFinishing)
        // Nothing was merged or deleted: the three tracks stored by start are all there.
        assertEquals(3, storedTracks().size)
    }
}
