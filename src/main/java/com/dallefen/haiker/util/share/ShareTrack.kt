/*
 * Shows a share dialog for a track and maps the chosen id to one Share call: ids 0 and 1 open the
 * first or last track coordinate in a map viewer, and ids 2 to 5 export the track alone as GPX,
 * KML, KMZ or CSV.
 */
package com.dallefen.haiker.util.share

import android.content.Context
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.SelectionDialog
import com.dallefen.haiker.util.SelectionValue

object ShareTrack {

    fun show(context: Context, track: Track) {
        SelectionDialog.show(
            context = context,
            title = context.getString(R.string.share),
            icon = R.drawable.ic_share,
            values = listOf(
                SelectionValue(0, context.getString(R.string.track_start_to_navigation)),
                SelectionValue(1, context.getString(R.string.track_finish_to_navigation)),
                SelectionValue(2, "GPX"),
                SelectionValue(3, "KML"),
                SelectionValue(4, "KMZ"),
                SelectionValue(5, "CSV")
            )
        ) { resultFieldId ->
            val share = Share(context)
            // These ids must stay in step with the SelectionValue ids above; a fresh Share is
            // built for each selection.
            when (resultFieldId) {
                // first() and last() throw on an empty coordinate list, outside the try blocks in
                // Share.
                0 -> share.googleMapsIntent(track.coordinates.first())
                1 -> share.googleMapsIntent(track.coordinates.last())
                2 -> share.asFile(listOf(track), FileType.GPX)
                3 -> share.asFile(listOf(track), FileType.KML)
                4 -> share.asFile(listOf(track), FileType.KMZ)
                5 -> share.asFile(listOf(track), FileType.CSV)
            }

        }
    }

}
