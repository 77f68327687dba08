/*
 * Builds the ListMapFigure that a list row shows for a map figure: meta text, ascent and descent
 * totals, and a start-stop time. The meta text depends on the figure type, giving distance for
 * tracks and coordinate plus elevation for waypoints. Numbers are formatted by the injected
 * ConversionManager, and labels come from the context's string resources.
 */
package com.dallefen.haiker.util

import android.content.Context

import app.core.util.Utils

import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.vm.ListMapFigure

class MetaProvider(private val context: Context, private val conversionManager: ConversionManager) {
    fun getListMapFigure(mapFigure: MapFigure): ListMapFigure {
        val ascentDescent = getAscentDescent(mapFigure)

        // Start and stop times come from the first and last points; both are null when the figure
        // has no points.
        return ListMapFigure(
            mapFigure = mapFigure,
            meta = getMapFigureMeta(mapFigure),
            ascent = ascentDescent.first,
            descent = ascentDescent.second,
            startStopTime = Utils.getFormattedStartStopTime(
                mapFigure.points.firstOrNull()?.timeStamp,
                mapFigure.points.lastOrNull()?.timeStamp
            )
        )
    }

    private fun getMapFigureMeta(mapFigure: MapFigure): String {
        // Figures that are neither Track nor WayPoint get an empty meta string.
        return when {
            mapFigure is Track -> getTrackMeta(mapFigure)
            mapFigure is WayPoint -> getWaypointMeta(mapFigure)
            else -> ""
        }
    }

    private fun getTrackMeta(track: Track): String {
        return "${context.getString(R.string.distance)}: ${conversionManager.getPrintDistance(track.distance)}"
    }

    private fun getWaypointMeta(wayPoint: WayPoint): String {
        val coordinate = conversionManager.getCoordinate(wayPoint.coordinate.latitude, wayPoint.coordinate.longitude).print(false)
        val elevation = "${context.getString(R.string.elevation)}: ${conversionManager.getPrintElevation(wayPoint.coordinate.elevation)}"
        // The coordinate is the first line and the labelled elevation the second.
        return "$coordinate\n$elevation"
    }

    // Both values are only shown when the track has ascent as well as descent
    private fun getAscentDescent(mapFigure: MapFigure): Pair<String, String> {
        var elevation = 0.0
        var ascent = 0.0
        var descent = 0.0

        if (mapFigure is Track) {
            val lastIndex = mapFigure.points.size - 1
            var oldElevation = elevation
            // Rises and drops between consecutive points are summed separately. For example,
            // elevations 100, 120, 110, 130 give ascent 40 and descent 10. Position 0 only seeds
            // oldElevation, so its starting 0.0 is never counted.
            for (position in 0..lastIndex) {
                elevation = mapFigure.points[position].elevation
                if (position > 0) {
                    if (oldElevation < elevation) {
                        ascent += (elevation - oldElevation)
                    } else if (oldElevation > elevation) {
                        descent += (oldElevation - elevation)
                    }
                }
                oldElevation = elevation
            }
        }

        // Non-tracks, tracks with fewer than two points, and tracks that only climb or only fall
        // all end here.
        return if (ascent == 0.0 || descent == 0.0) Pair("", "")
        else Pair(conversionManager.getPrintElevation(ascent), conversionManager.getPrintElevation(descent))
    }
}
