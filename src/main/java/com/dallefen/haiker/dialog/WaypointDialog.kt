/*
 * Round-trips one waypoint through a form: show calls fill to write each value into the views,
 * converting the elevation to the chosen unit and the coordinate to the chosen system. On save,
 * read converts everything back and hands off to one reader per coordinate system. Each reader
 * checks all its fields through mark, so one press flags every wrong field instead of stopping at
 * the first. The chosen icon lives in its own field; the picker changes it, and it reaches the
 * copy only on save.
 */
package com.dallefen.haiker.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Spinner

import app.core.extension.getString

import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.WaypointDialogBinding
import com.dallefen.haiker.extension.isLatitude
import com.dallefen.haiker.extension.isLongitude
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.CardinalDirection
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.DDMCoordinateValue
import com.dallefen.haiker.util.DmsCoordinateValue
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.WaypointIconUtils
import com.dallefen.haiker.util.coordinates.UtmCoordinate

import java.text.DecimalFormat
import java.util.Locale

/**
 * waypoint_dialog: name, description, elevation in the chosen unit, the coordinates in the chosen
 * system (only that system's input shows) and the icon. Save checks the coordinates and marks a
 * wrong value on its field; the dialog stays open until every value is right, then the callback
 * gets a copy of the waypoint with the entered values.
 */
class WaypointDialog(
    private val context: Context,
    private val wayPoint: WayPoint,
    private val isNew: Boolean,
    private val coordinatesSystem: CoordinatesSystem,
    private val elevationUnit: ElevationUnitSystem,
    private val conversionManager: ConversionManager,
    private val isPro: Boolean,
    private val callback: (WayPoint) -> Unit
) {

    private val binding = WaypointDialogBinding.inflate(LayoutInflater.from(context))
    /**
     * The current icon choice; it starts as the waypoint's own and reaches the result only through
     * read.
     */
    private var icon = wayPoint.icon

    fun show(): AlertDialog {
        fill()
        binding.chooseIcon.setOnClickListener {
            // Only the preview changes here; cancelling the waypoint dialog afterwards drops the
            // new icon.
            ChangeIconDialog.show(context, icon, isPro) {
                icon = it
                showIcon()
            }
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(if (isNew) R.string.create_waypoint else R.string.edit_waypoint)
            .setView(binding.root)
            .setPositiveButton(R.string.save, null)
            .setNeutralButton(R.string.cancel, null)
            .show()
        // Set after show so a wrong value keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // A null result leaves the dialog open with the wrong fields marked; otherwise the
            // dialog closes before the callback runs.
            read()?.let {
                dialog.dismiss()
                callback(it)
            }
        }
        return dialog
    }

    private fun fill() {
        val point = wayPoint.coordinate
        binding.name.setText(wayPoint.name)
        binding.description.setText(wayPoint.description)
        binding.elevationHolder.hint = "${context.getString(R.string.elevation)} (${elevationUnit.unit})"
        // The 0.### pattern keeps at most three decimals and drops trailing zeros, so 1234.5678
        // shows as 1234.568 and 12.0 as 12. The separator comes from Config.decimalFormatSymbols.
        binding.elevation.setText(numberFormat.format(conversionManager.getPrintElevation(point.elevation, elevationUnit)))
        // Comes after the name is set, because showIcon passes the name text to getWaypointIcon
        // for the label icon.
        showIcon()

        // Exactly one input group is visible: the one that read hands off to.
        binding.dd.root.setVisible(coordinatesSystem == CoordinatesSystem.DD)
        binding.ddm.root.setVisible(coordinatesSystem == CoordinatesSystem.DDM)
        binding.dms.root.setVisible(coordinatesSystem == CoordinatesSystem.DMS)
        binding.utm.root.setVisible(coordinatesSystem == CoordinatesSystem.UTM)
        when (coordinatesSystem) {
            CoordinatesSystem.DD -> with(binding.dd) {
                latitude.setText("%.6f".format(Locale.US, point.latitude))
                longitude.setText("%.6f".format(Locale.US, point.longitude))
            }
            CoordinatesSystem.DDM -> with(binding.ddm) {
                val lat = ConversionManager.decimalToDDM(point.latitude, CardinalDirection.Latitude)
                val lng = ConversionManager.decimalToDDM(point.longitude, CardinalDirection.Longitude)
                latitudeDegrees.setText(lat.degrees)
                latitudeMinutes.setText(lat.minutes)
                latitudeDirection.select(lat.direction)
                longitudeDegrees.setText(lng.degrees)
                longitudeMinutes.setText(lng.minutes)
                longitudeDirection.select(lng.direction)
            }
            CoordinatesSystem.DMS -> with(binding.dms) {
                val lat = ConversionManager.decimalToDms(point.latitude, CardinalDirection.Latitude)
                val lng = ConversionManager.decimalToDms(point.longitude, CardinalDirection.Longitude)
                latitudeDegrees.setText(lat.degrees)
                latitudeMinutes.setText(lat.minutes)
                latitudeSeconds.setText(lat.seconds)
                latitudeDirection.select(lat.direction)
                longitudeDegrees.setText(lng.degrees)
                longitudeMinutes.setText(lng.minutes)
                longitudeSeconds.setText(lng.seconds)
                longitudeDirection.select(lng.direction)
            }
            CoordinatesSystem.UTM -> with(binding.utm) {
                // Easting and northing are shown to a tenth of a metre, and the zone text is what
                // readUTM later parses with UTM_ZONE.
                val utm = UtmCoordinate.init(point.latitude, point.longitude)
                utmZone.setText(utm.meta.print())
                utmEasting.setText("%.1f".format(Locale.US, utm.easting.value))
                utmNorthing.setText("%.1f".format(Locale.US, utm.northing.value))
            }
        }
    }

    private fun showIcon() {
        // An empty choice, or a null bitmap from getWaypointIcon, falls back to the ic_marker
        // drawable.
        val bitmap = if (icon.isEmpty()) null
        else WaypointIconUtils.getWaypointIcon(context, icon, binding.name.getString())
        if (bitmap != null) binding.selectedIcon.setImageBitmap(bitmap)
        else binding.selectedIcon.setImageResource(R.drawable.ic_marker)
    }

    /**
     * The waypoint with the entered values, or null when a value is wrong (marked on its field).
     */
    private fun read(): WayPoint? {
        // An empty elevation counts as 0.0. Text that is not a number, even after a comma becomes
        // a dot, gives null and is marked wrong.
        val elevation = binding.elevation.getString().trim().let { text ->
            if (text.isEmpty()) 0.0 else text.toNumber()
        }
        val elevationValid = binding.elevation.mark(elevation != null)
        // Runs even when the elevation is wrong, so the coordinate fields get marked in the same
        // press.
        val latLng = when (coordinatesSystem) {
            CoordinatesSystem.DD -> readDD()
            CoordinatesSystem.DDM -> readDDM()
            CoordinatesSystem.DMS -> readDMS()
            CoordinatesSystem.UTM -> readUTM()
        }
        // The elevation == null check repeats what elevationValid already says, but it lets the
        // compiler treat elevation as non-null below.
        if (!elevationValid || elevation == null || latLng == null) return null
        // copy keeps every waypoint property not named here; name and description are trimmed, and
        // the elevation goes back through getElevationToMeters.
        return wayPoint.copy(
            name = binding.name.getString().trim(),
            description = binding.description.getString().trim(),
            coordinate = MapPoint(
                latLng.first,
                latLng.second,
                conversionManager.getElevationToMeters(elevation, elevationUnit)
            ),
            icon = icon
        )
    }

    private fun readDD(): Pair<Double, Double>? = with(binding.dd) {
        val latValid = latitude.mark(latitude.getString().trim().isLatitude())
        val lngValid = longitude.mark(longitude.getString().trim().isLongitude())
        if (latValid && lngValid) latitude.getString().trim().toDouble() to longitude.getString().trim().toDouble()
        else null
    }

    private fun readDDM(): Pair<Double, Double>? = with(binding.ddm) {
        val lat = readDDMValue(latitudeDegrees, latitudeMinutes, latitudeDirection, CardinalDirection.Latitude)
        val lng = readDDMValue(longitudeDegrees, longitudeMinutes, longitudeDirection, CardinalDirection.Longitude)
        if (lat != null && lng != null) lat to lng else null
    }

    private fun readDMS(): Pair<Double, Double>? = with(binding.dms) {
        val lat = readDMSValue(latitudeDegrees, latitudeMinutes, latitudeSeconds, latitudeDirection, CardinalDirection.Latitude)
        val lng = readDMSValue(longitudeDegrees, longitudeMinutes, longitudeSeconds, longitudeDirection, CardinalDirection.Longitude)
        if (lat != null && lng != null) lat to lng else null
    }

    private fun readDDMValue(
        degreesField: EditText, minutesField: EditText, directionField: Spinner, axis: CardinalDirection
    ): Double? {
        // Degrees must be a whole number; minutes may have decimals, written with a comma or a
        // dot.
        val degrees = degreesField.getString().trim().toIntOrNull()
        val minutes = minutesField.getString().trim().toNumber()
        // Minutes may run from 0 to 60 inclusive. Degrees alone must already fit the axis, so 95
        // fails as a latitude.
        val minutesValid = minutesField.mark(minutes != null && minutes >= 0 && minutes <= 60)
        val degreesValid = degreesField.mark(degrees != null && degrees >= 0 && degrees.toDouble().isOnAxis(axis))
        if (!minutesValid || !degreesValid) return null
        // The early return above means neither value is null here. The parts go back to text, e.g.
        // minutes 30.5 as "30.5", with the spinner's selected text as the direction.
        val value = DDMCoordinateValue(degrees.toString(), minutes.toString(), directionField.selectedItem.toString())
            .getDecimalValue()
        // 90° 30' is no latitude although each part is.
        return if (degreesField.mark(value.isOnAxis(axis))) value else null
    }

    private fun readDMSValue(
        degreesField: EditText, minutesField: EditText, secondsField: EditText, directionField: Spinner,
        axis: CardinalDirection
    ): Double? {
        val degrees = degreesField.getString().trim().toIntOrNull()
        // Here minutes must be whole and run from 0 to 59; only seconds may have decimals, from 0
        // to 60 inclusive.
        val minutes = minutesField.getString().trim().toIntOrNull()
        val seconds = secondsField.getString().trim().toNumber()
        val secondsValid = secondsField.mark(seconds != null && seconds >= 0 && seconds <= 60)
        val minutesValid = minutesField.mark(minutes != null && minutes in 0..59)
        val degreesValid = degreesField.mark(degrees != null && degrees >= 0 && degrees.toDouble().isOnAxis(axis))
        if (!secondsValid || !minutesValid || !degreesValid) return null
        val value = DmsCoordinateValue(
            degrees.toString(), minutes.toString(), seconds.toString(), directionField.selectedItem.toString()
        ).getDecimalValue()
        // As in readDDM, the combined value is checked again and marked on degrees; e.g. 90° 0'
        // 36" is 90.01 and no latitude.
        return if (degreesField.mark(value.isOnAxis(axis))) value else null
    }

    private fun readUTM(): Pair<Double, Double>? = with(binding.utm) {
        // Uppercasing lets 33t match, and matchEntire needs the whole text. So 33T gives group 1
        // "33" and group 2 "T", while "33 T" or "33TU" give null.
        val zone = UTM_ZONE.matchEntire(utmZone.getString().trim().uppercase(Locale.US))
        val zoneNumber = zone?.groupValues?.get(1)?.toInt()
        val easting = utmEasting.getString().trim().toNumber()
        val northing = utmNorthing.getString().trim().toNumber()
        // The pattern allows 0 and 61 to 99, so the number is checked against 1..60 here.
        val zoneValid = utmZone.mark(zoneNumber != null && zoneNumber in 1..60)
        // Easting must lie strictly between 0 and 1,000,000; northing may run from 0 to 10,000,000
        // inclusive.
        val eastingValid = utmEasting.mark(easting != null && easting > 0 && easting < 1_000_000)
        val northingValid = utmNorthing.mark(northing != null && northing >= 0 && northing <= 10_000_000)
        if (!zoneValid || !eastingValid || !northingValid) return null
        // Once all three flags are true, none of the values checked above is null, which the
        // non-null assertions rely on. groupValues[2][0] is the band letter as a Char.
        val latLng = UtmCoordinate.init(zoneNumber!!, zone!!.groupValues[2][0], easting!!, northing!!).toLatLng()
        // The converted point must itself be a valid latitude and longitude. Both easting and
        // northing get the mark, since either could be the cause.
        val valid = latLng.first.isLatitude() && latLng.second.isLongitude()
        utmEasting.mark(valid)
        return if (utmNorthing.mark(valid)) latLng else null
    }

    /**
     * Shows or clears the wrong-value mark on the field; returns valid.
     */
    private fun EditText.mark(valid: Boolean): Boolean {
        // Setting error shows the wrong_value text on the field; null clears a mark left by an
        // earlier press.
        error = if (valid) null else context.getString(R.string.wrong_value)
        return valid
    }

    private fun Spinner.select(direction: String) {
        val entries = (0 until count).map { getItemAtPosition(it).toString() }
        // indexOf gives -1 for a direction the spinner does not list, and coercing it to 0 selects
        // the first entry.
        setSelection(entries.indexOf(direction).coerceAtLeast(0))
    }

    private fun Double.isOnAxis(axis: CardinalDirection): Boolean =
        if (axis == CardinalDirection.Latitude) isLatitude() else isLongitude()

    /**
     * Accepts a comma as the decimal separator: "12,5" gives 12.5, but "1.234,5" becomes "1.234.5"
     * and gives null.
     */
    private fun String.toNumber(): Double? = replace(',', '.').toDoubleOrNull()

    companion object {
        /** Zone number and latitude band, e.g. 33T; I and O are no bands. */
        private val UTM_ZONE = Regex("(\\d{1,2})([C-HJ-NP-X])")
        private val numberFormat = DecimalFormat("0.###", Config.decimalFormatSymbols)
    }
}
