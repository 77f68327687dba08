/*
 * Exercises TrackPointsActivity's list of a stored track's points: deleting single points, multi
 * and range selection, undo, saving, and leaving with unsaved edits. start() writes track "t"
 * through FiguresRepository on a separate thread, opens the activity with that id, and polls with
 * waitFor until the adapter's row count matches, because the list fills asynchronously. Edits stay
 * in the activity until save; storedPoints reads the database back to tell saved edits from
 * unsaved ones. The tall qualifier gives room for every row to be laid out, so
 * findViewHolderForAdapterPosition can find each one.
 */
package com.dallefen.haiker.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.TrackPointsAdapter
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.shop.ShopHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class TrackPointsActivityTest {

    /**
     * Five points that step 0.001 in latitude, with elevations 500 to 504. Every point is
     * distinct, so list equality shows exactly which ones were removed.
     */
    private val points = (0..4).map { MapPoint(46.0 + it * 0.001, 7.0, 500.0 + it) }

    private fun repository(): FiguresRepository = GlobalContext.get().koin.get()

    /** Room refuses the main thread, which is the test's thread here. */
    private fun <T> offMain(block: () -> T): T {
        // join() waits for the worker, so result holds block's value by the time it is cast and
        // returned.
        var result: T? = null
        thread { result = block() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * The loop runs up to 100 rounds. Each round advances the main looper 20 ms and then sleeps 30
     * ms, so there are about 3 s of real waiting in total. Both background database work and
     * posted UI updates get time to land.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(30)
        }
        throw AssertionError("condition not reached")
    }

    private fun start(pointCount: Int): TrackPointsActivity {
        RuntimeEnvironment.getApplication()
        val track = Track(id = "t", name = "t", groupId = 1, coordinates = points.take(pointCount).toMutableList())
        offMain { repository().insertFigures(listOf(track)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), TrackPointsActivity::class.java)
            .putExtra(TrackPointsActivity.TRACK_ID, "t")
        val activity = Robolectric.buildActivity(TrackPointsActivity::class.java, intent).setup().get()
        // start() returns only after every stored point has a row.
        waitFor { activity.rows() == pointCount }
        return activity
    }

    private fun TrackPointsActivity.list() = findViewById<RecyclerView>(R.id.list)

    private fun TrackPointsActivity.adapter() = list().adapter as TrackPointsAdapter

    /**
     * This yields -1 while the list has no adapter, so no expected count can match too early.
     */
    private fun TrackPointsActivity.rows() = list().adapter?.itemCount ?: -1

    private fun TrackPointsActivity.row(position: Int): View {
        // A row's view exists only after the RecyclerView has bound it, which can lag behind the
        // adapter change.
        waitFor { list().findViewHolderForAdapterPosition(position) != null }
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun TrackPointsActivity.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    private fun storedPoints() = offMain { repository().getTrack("t")!!.coordinates }

    /**
     * Collects the text of every TextView in the tree, depth first. It is used to find a message
     * anywhere in a window or dialog.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun deletesPointsUndoesOneStepAndSaves() {
        val activity = start(5)

        // Deleting row 1 leaves points 0, 2, 3 and 4.
        activity.row(1).findViewById<View>(R.id.delete).performClick()
        waitFor { activity.rows() == 4 }

        // Long press starts multi select with that point; a tap adds another.
        activity.row(0).performLongClick()
        // Row 2 now holds points[3], because points[1] is already gone.
        activity.row(2).performClick()
        assertEquals(listOf(points[0], points[3]), activity.adapter().selectedPoints.map { it.mapPoint })
        // Deleting the two selected points leaves points 2 and 4.
        activity.click(R.id.primaryAction)
        waitFor { activity.rows() == 2 }

        // One undo brings back only the last step, the two-point delete. The single delete from
        // the first step stays.
        activity.click(R.id.undo)
        waitFor { activity.rows() == 4 }
        activity.click(R.id.save)
        waitFor { activity.isFinishing }

        // Saving writes the list as it stood after the undo.
        assertEquals(listOf(points[0], points[2], points[3], points[4]), storedPoints())
    }

    @Test
    fun deletingDownToOnePointIsRefused() {
        val activity = start(3)
        activity.row(0).findViewById<View>(R.id.delete).performClick()
        waitFor { activity.rows() == 2 }

        // This delete would leave a single point, so the activity refuses it and shows a message.
        // The list keeps two rows, and nothing was saved: storage still holds the original three
        // points.
        activity.row(0).findViewById<View>(R.id.delete).performClick()
        waitFor { activity.getString(R.string.track_should_have_two_points) in activity.window.decorView.texts() }
        assertEquals(2, activity.rows())
        assertEquals(points.take(3), storedPoints())
    }

    @Test
    fun rangeSelectionIsForProUsers() {
        val activity = start(5)

        // Without pro, a second long press opens the pro dialog instead of selecting a range. Only
        // the first point stays selected.
        activity.row(1).performLongClick()
        activity.row(3).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(activity.getString(R.string.pro_feature_only) in dialog.window!!.decorView.texts())
        assertEquals(listOf(points[1]), activity.adapter().selectedPoints.map { it.mapPoint })
    }

    @Test
    fun longPressOnTheRangeAnchorLeavesItAloneSelected() {
        // Range selection is for pro users: the billing stand-in is set to paid here alone.
        BillingStandIn.purchases = listOf(Purchase(
            listOf(ShopHelper.ONE_TIME_ID), "GPA.1", Purchase.PurchaseState.PURCHASED,
            true, "token", BillingClient.ProductType.INAPP
        ))
        // Starting MainActivity runs the start-of-app purchase check, which records pro for the
        // whole test. The finally block empties the list again even if the start throws.
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
        } finally {
            BillingStandIn.purchases = emptyList()
        }
        val activity = start(5)

        activity.row(1).performLongClick()
        activity.row(3).performLongClick()
        // Two long presses select every point from the first one to the second, inclusive: indices
        // 1 to 3, which is subList(1, 4).
        assertEquals(points.subList(1, 4), activity.adapter().selectedPoints.map { it.mapPoint })

        // A long press on the range anchor collapses the selection to the anchor alone.
        activity.row(1).performLongClick()
        assertEquals(listOf(points[1]), activity.adapter().selectedPoints.map { it.mapPoint })
        // Row 3's selected look only changes once it is rebound, so the test waits for it.
        waitFor { !activity.row(3).isSelected }
        activity.click(R.id.primaryAction)
        waitFor { activity.rows() == 4 }
        // Only points[1] is removed, which shows the collapsed range no longer holds points 2 and
        // 3.
        assertEquals(points - points[1], activity.adapter().points.map { it.mapPoint })
    }

    @Test
    fun leavingWithEditsAsksToSave() {
        val activity = start(3)
        activity.row(0).findViewById<View>(R.id.delete).performClick()
        waitFor { activity.rows() == 2 }

        // Closing with an unsaved delete asks whether to save. The negative button leaves without
        // saving, so storage keeps all three points.
        activity.click(R.id.close)
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { activity.isFinishing }
        assertEquals(points.take(3), storedPoints())
    }
}
