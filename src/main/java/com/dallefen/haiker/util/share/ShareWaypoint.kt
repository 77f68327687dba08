/*
 * Shows a share dialog for one waypoint, opening its coordinate in a map viewer, sending it as
 * text, or exporting the waypoint alone as GPX, KML or CSV; unlike the track dialog, no KMZ option
 * is listed.
 */
package com.dallefen.haiker.util.share

import android.content.Context
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.SelectionDialog
import com.dallefen.haiker.util.SelectionValue

object ShareWaypoint {

    fun show(context: Context, wayPoint: WayPoint) {
        SelectionDialog.show(
            context = context,
            title = context.getString(R.string.share),
            icon = R.drawable.ic_share,
            values = listOf(
                SelectionValue(0, context.getString(R.string.to_google_maps)),
                SelectionValue(1, context.getString(R.string.coordinates_as_text)),
                SelectionValue(2, "GPX"),
                SelectionValue(3, "KML"),
                SelectionValue(4, "CSV")
            )
        ) { resultFieldId ->
            val share = Share(context)
            // Ids match the SelectionValue list above, so adding an option means numbering both
            // the same way; an id outside 0 to 4 does nothing.
            when (resultFieldId) {
                0 -> share.googleMapsIntent(wayPoint.coordinate)
                1 -> share.asText(wayPoint.coordinate)
                2 -> share.asFile(listOf(wayPoint), FileType.GPX)
                3 -> share.asFile(listOf(wayPoint), FileType.KML)
                4 -> share.asFile(listOf(wayPoint), FileType.CSV)
            }
        }
    }

}
