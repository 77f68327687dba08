/*
 * Opens a single-choice picker for each display setting by handing SelectionDialog a title, a list
 * of SelectionValue pairs and the caller's callback, which receives the chosen value with the
 * list's type. Enum pickers list every constant in declaration order, labelled by its description,
 * while the line width and refresh interval pickers list fixed numbers. Every call passes null as
 * the third argument.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.SelectionDialog
import com.dallefen.haiker.util.SelectionValue
import com.dallefen.haiker.util.SpeedUnitSystem

object UnitsDialog {
    /**
     * values() keeps declaration order, so reordering the enum reorders the choices.
     */
    fun showDistance(context: Context, callback: (DistanceUnitSystem) -> Unit) {
        SelectionDialog.show(
            context,
            context.getString(R.string.distance),
            null,
            DistanceUnitSystem.values().map { SelectionValue(it, it.description) },
            callback
        )
    }

    fun showElevation(context: Context, callback: (ElevationUnitSystem) -> Unit) {
        SelectionDialog.show(
            context,
            context.getString(R.string.elevation),
            null,
            ElevationUnitSystem.values().map { SelectionValue(it, it.description) },
            callback
        )
    }

    fun showSpeed(context: Context, callback: (SpeedUnitSystem) -> Unit) {
        SelectionDialog.show(
            context,
            context.getString(R.string.speed),
            null,
            SpeedUnitSystem.values().map { SelectionValue(it, it.description) },
            callback
        )
    }

    fun showCoordinates(context: Context, callback: (CoordinatesSystem) -> Unit) {
        SelectionDialog.show(
            context,
            context.getString(R.string.coordinates),
            null,
            CoordinatesSystem.values().map { SelectionValue(it, it.description) },
            callback
        )
    }

    /**
     * IntRange(1, 15) includes both ends, giving 15 choices labelled "1" to "15".
     */
    fun showTrackWidth(context: Context, callback: (Int) -> Unit) {
        SelectionDialog.show(
            context,
            context.getString(R.string.track_line_width),
            null,
            IntRange(1, 15).map { SelectionValue(it, it.toString()) },
            callback
        )
    }

    fun showGpsRefreshInterval(context: Context, callback: (Double) -> Unit) {
        // Eighteen choices: half steps from 1.5 to 5.0, then whole steps to 15.0; the callback
        // gets the Double, e.g. 2.5, not its label.
        SelectionDialog.show(
            context,
            context.getString(R.string.gps_location_refresh_interval),
            null,
            listOf(
                1.5,
                2.0,
                2.5,
                3.0,
                3.5,
                4.0,
                4.5,
                5.0,
                6.0,
                7.0,
                8.0,
                9.0,
                10.0,
                11.0,
                12.0,
                13.0,
                14.0,
                15.0,
            ).map {
                // whole seconds are shown without a fraction, e.g. "2s"
                SelectionValue(it, if (it % 1.0 == 0.0) "${it.toInt()}s" else "${it}s")
            },
            callback
        )
    }
}
