package com.dallefen.haiker.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration
import kotlin.concurrent.thread

/** Driving the list screens: the database off the main thread, rows, dialogs and popups. */
internal object ListScreenTestKit {

    /** Room refuses the main thread. */
    fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** Runs the main looper (and its delays) until [done] holds. */
    fun await(what: String, done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }

    fun rows(list: RecyclerView): List<View> {
        val spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 4000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.name).text.toString() }

    fun row(list: RecyclerView, name: String) =
        rows(list).first { it.findViewById<TextView>(R.id.name).text.toString() == name }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun positive(dialog: Dialog? = dialog()) {
        // A dialog's show listener (InputDialog sets its button there) runs from the looper.
        shadowOf(Looper.getMainLooper()).idle()
        when (dialog) {
            is android.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun message(dialog: Dialog? = dialog()) = dialog!!.findViewById<TextView>(android.R.id.message).text.toString()

    fun clickPopupItem(title: String) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == title }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun track(name: String, map: Int, created: Long, vararg points: MapPoint = arrayOf(MapPoint(46.0, 7.0), MapPoint(46.1, 7.1))) =
        Track(id = "id-$name", name = name, groupId = map, coordinates = points.toMutableList(), created = created)

    fun waypoint(name: String, map: Int, created: Long) =
        WayPoint(id = "id-$name", name = name, coordinate = MapPoint(46.2, 7.2), groupId = map, created = created)
}
