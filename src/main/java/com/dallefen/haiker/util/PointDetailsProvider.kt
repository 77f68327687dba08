/*
 * Builds the display strings for one selected track point: its coordinate, its elevation, its
 * 1-based position, its timestamp, and the printed distances from the track start and to the track
 * end. The entry call first finds the point whose id matches the marker id. It returns null when
 * the list is null or no id matches. The two distances come from getEndDistances, which splits the
 * list at the selected index. All units and number formats come from conversionManager.
 */
package com.dallefen.haiker.util

import android.content.Context
import app.logger.Lg
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.TrackPoint
import com.dallefen.haiker.model.MapPoint
import java.util.Date

class PointDetailsProvider(
    private val context: Context,
    private val conversionManager: ConversionManager)
{
    fun get(markerId: String, trackPoints: List<TrackPoint>?): PointDetails? {
        if(trackPoints == null) { return null }

        // An elevation of exactly 0.0 counts as unknown and is shown as a dash instead of a
        // converted value.
        fun elevation(e: Double): String {
            return if(e != 0.0) {
                context.getString(R.string.elevation) +
                        ": " +
                        conversionManager.getPrintElevation(e)
            }
            else {
                context.getString(R.string.elevation) + ": -"
            }
        }

        // Returns null for a missing date, and also when formatting throws; in that case the
        // exception is logged first.
        fun timestamp(t: Date?): String? {
            if (t == null) {
                return null
            }
            try {
                return Config.dateFormat.format(t)
            } catch (e: Exception) {
                Lg.exception(e)
            }
            return null
        }

        // Find specific point from markerId
        val trackPoint = trackPoints.firstOrNull{ tp -> tp.id == markerId}
        if (trackPoint == null) {
            return null
        }

        val p = trackPoint.point
        val coordinate = conversionManager.getCoordinate(p.latitude, p.longitude).print(false)

        val endDistances = getEndDistances(markerId, trackPoints)
        var fromStart: String? = null
        var toFinish: String? = null
        // When end distances can't be worked out, both distance labels stay null.
        if (endDistances != null) {
            fromStart = context.getString(R.string.from_start_n, endDistances.first)
            toFinish = context.getString(R.string.to_finish_n, endDistances.second)
        }

        // Position is the first index whose point equals p, shown 1-based, so index 0 prints as
        // point 1.
        val nr = trackPoints.indexOfFirst { tp -> tp.point == p }

        var elevation = elevation(p.elevation)
        var date = timestamp(p.timeStamp)
        return PointDetails(
            coordinate,
            elevation,
            context.getString(R.string.point_nr, nr + 1),
            date,
            fromStart,
            toFinish
        )
    }


    private fun getEndDistances(selectedId: String, trackPoints: List<TrackPoint>): Pair<String, String>?
    {
        if (selectedId.isEmpty()) { return null }
        // indexOfFirst yields -1 when no id matches.
        val i = trackPoints.indexOfFirst { tp -> tp.id == selectedId}
        if (i < 0 || i >= trackPoints.size) {
            Lg.e(TAG, "Failed to calculate distances to ends. Position not found")
            return null
        }
        // Both sublists include index i, so the selected point closes the left part and opens the
        // right one; with 5 points and i = 2, left covers 0..2 and right covers 2..4.
        val left = trackPoints.subList(0, i + 1)
        val right = trackPoints.subList(i, trackPoints.size)
        val lengthLeft = MapPoint.getDistance(left.map{ tp -> tp.point})
        val lengthRight = MapPoint.getDistance(right.map{ tp -> tp.point})
        return Pair(conversionManager.getPrintDistance(lengthLeft), conversionManager.getPrintDistance(lengthRight))
    }


    private val TAG = "PointDetailsProvider"
}
