/*
 * Builds the settings screen in four setup steps run from onViewCreated: unit rows, map rows,
 * checkbox rows and the online map cache rows, followed by the version line. Each row shows the
 * stored value and opens a dialog or toggles when tapped. Its callback writes Preferences first
 * and then relabels only its own row, so screen and storage stay in step without a view model. The
 * GPS refresh interval is also pushed into the shared GpsData. The cache rows list and delete
 * files under the app's cache directory directly.
 */
package com.dallefen.haiker.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import app.core.helper.BaseFragment

import com.dallefen.haiker.App
import com.dallefen.haiker.BuildConfig
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.ChangeIconDialogBinding
import com.dallefen.haiker.databinding.SettingsFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.IconsAdapter
import com.dallefen.haiker.dialog.UnitsDialog
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.GpsData
import com.dallefen.haiker.util.SelectionDialog
import com.dallefen.haiker.util.SelectionValue
import com.dallefen.haiker.util.WaypointIconUtils
import com.dallefen.haiker.util.getPrintableDirSize
import com.dallefen.haiker.util.mapcache.MapCache
import com.dallefen.haiker.util.mapcache.MapCacheDetails
import com.dallefen.haiker.util.mapcache.MapCacheDetailsDialog
import com.dallefen.haiker.util.mapcache.MapCacheTime

import org.koin.android.ext.android.inject

import java.io.File

/**
 * Every row writes its setting to Preferences at once; the classes that use a setting read it
 * on their next call.
 */
class SettingsFragment : BaseFragment() {

    private val preferences: Preferences by inject()
    private val cryptoPreferences: CryptoPreferences by inject()
    private val gpsData: GpsData by inject()

    /**
     * Assigned in onCreateView and never cleared. Every setup step and click callback assumes the
     * view has already been inflated.
     */
    private lateinit var binding: SettingsFragmentBinding

    /**
     * The folder MapCache keeps one sub folder per online map in.
     */
    private val cacheFolder: File
        get() = File(App.applicationContext().cacheDir, MapCache.dirName)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each step shows the current values and also installs the click handlers that change
        // them.
        setUnits()
        setMap()
        setCheckboxes()
        setMapCache()
        // The version name and the version code fill the two format arguments of app_version.
        binding.version.text = getString(R.string.app_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
    }

    private fun setUnits() {
        // Each unit row follows one pattern: it shows the stored system's description, and on a
        // choice it stores the system and relabels the row with that description.
        binding.distanceUnit.text = preferences.distanceUnitSystem.description
        binding.distanceUnitHolder.setOnClickListener {
            UnitsDialog.showDistance(requireContext()) {
                preferences.distanceUnitSystem = it
                binding.distanceUnit.text = it.description
            }
        }
        binding.elevationUnit.text = preferences.elevationUnitSystem.description
        binding.elevationUnitHolder.setOnClickListener {
            UnitsDialog.showElevation(requireContext()) {
                preferences.elevationUnitSystem = it
                binding.elevationUnit.text = it.description
            }
        }
        binding.speedUnit.text = preferences.speedUnitSystem.description
        binding.speedUnitHolder.setOnClickListener {
            UnitsDialog.showSpeed(requireContext()) {
                preferences.speedUnitSystem = it
                binding.speedUnit.text = it.description
            }
        }
        binding.coordinatesUnit.text = preferences.coordinatesSystem.description
        binding.coordinatesUnitHolder.setOnClickListener {
            UnitsDialog.showCoordinates(requireContext()) {
                preferences.coordinatesSystem = it
                binding.coordinatesUnit.text = it.description
            }
        }
    }

    private fun setMap() {
        // Same pattern for the track line width, which is shown as its plain number.
        binding.trackLineWidth.text = preferences.trackLineWidth.toString()
        binding.trackLineWidthHolder.setOnClickListener {
            UnitsDialog.showTrackWidth(requireContext()) {
                preferences.trackLineWidth = it
                binding.trackLineWidth.text = it.toString()
            }
        }
        // The interval is stored in seconds as a Double and printed through printInterval, both at
        // start and after a change.
        binding.gpsRefreshInterval.text = printInterval(preferences.gpsRefreshInterval)
        binding.gpsRefreshIntervalHolder.setOnClickListener {
            UnitsDialog.showGpsRefreshInterval(requireContext()) {
                preferences.gpsRefreshInterval = it
                // The single GpsData was built with the old interval.
                gpsData.updateRefreshInterval(it)
                binding.gpsRefreshInterval.text = printInterval(it)
            }
        }
        // The icon row uses its own picker dialog instead of a UnitsDialog.
        showWaypointIcon()
        binding.waypointIconHolder.setOnClickListener { chooseWaypointIcon() }
    }

    /**
     * Whole seconds drop the fraction: 5.0 prints as 5s and 2.5 as 2.5s. The remainder test
     * seconds % 1.0 picks the branch.
     */
    private fun printInterval(seconds: Double) =
        if (seconds % 1.0 == 0.0) "${seconds.toInt()}s" else "${seconds}s"

    private fun setCheckboxes() {
        // Each row binds one Boolean preference through bindCheckbox. Its lambda is the only place
        // that writes that preference.
        bindCheckbox(binding.showTrackChartCheckbox, binding.showTrackChartHolder, preferences.showTrackChart) {
            preferences.showTrackChart = it
        }
        bindCheckbox(binding.showTrackStartEndCheckbox, binding.showTrackStartEndHolder, preferences.showTrackStartEndMarkers) {
            preferences.showTrackStartEndMarkers = it
        }
        bindCheckbox(binding.showCrosshairCheckbox, binding.showCrosshairHolder, preferences.showCrosshair) {
            preferences.showCrosshair = it
        }
        bindCheckbox(binding.addPointsWithCrosshairCheckbox, binding.addPointsWithCrosshairHolder, preferences.addPointsWithCrosshair) {
            preferences.addPointsWithCrosshair = it
        }
        bindCheckbox(binding.centerMapOnPointCheckbox, binding.centerMapOnPointHolder, preferences.centerMapOnPoint) {
            preferences.centerMapOnPoint = it
        }
        bindCheckbox(binding.createActionsCheckbox, binding.createActionsHolder, preferences.createActions) {
            preferences.createActions = it
        }
        bindCheckbox(binding.focusLastVisibleRegionCheckbox, binding.focusLastVisibleRegionHolder, preferences.focusLastVisibleRegion) {
            preferences.focusLastVisibleRegion = it
        }
        bindCheckbox(binding.highMapQualityCheckbox, binding.highMapQualityHolder, preferences.highOnlineMapQuality) {
            preferences.highOnlineMapQuality = it
        }
        bindCheckbox(binding.rememberLastImportFolderCheckbox, binding.rememberLastImportFolderHolder, preferences.rememberLastImportDir) {
            preferences.rememberLastImportDir = it
        }
        bindCheckbox(binding.rememberLastExportFolderCheckbox, binding.rememberLastExportFolderHolder, preferences.rememberLastExportDir) {
            preferences.rememberLastExportDir = it
        }
        bindCheckbox(binding.useOldFileExplorerCheckbox, binding.useOldFileExplorerHolder, preferences.useOldFileExplorer) {
            preferences.useOldFileExplorer = it
        }
    }

    /**
     * A tap on the whole row toggles the checkbox; the checkbox stores each change.
     */
    private fun bindCheckbox(checkBox: CheckBox, holder: View, checked: Boolean, store: (Boolean) -> Unit) {
        // The stored value is set before the listener is attached, so filling in the box does not
        // write the preference back.
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener { _, isChecked -> store(isChecked) }
        // toggle() flips the state and fires the listener above, so taps on the row are stored as
        // well.
        holder.setOnClickListener { checkBox.toggle() }
    }

    private fun showWaypointIcon() {
        // Reads the stored path on every call, so calling this after a change shows the new icon.
        val icon = preferences.defaultWaypointIcon
        // An empty path is the default marker.
        if (icon.isEmpty()) binding.waypointIconImage.setImageResource(R.drawable.ic_marker)
        else binding.waypointIconImage.setImageBitmap(
            WaypointIconUtils.getWaypointIcon(requireContext(), icon, getString(R.string.name))
        )
    }

    /**
     * Offers the text icon and every icon under assets/icons; without pro only the basic ones can
     * be picked (IconsAdapter).
     */
    private fun chooseWaypointIcon() {
        val context = requireContext()
        // Order: the text icon first, then the folders in ICON_FOLDERS order. Each folder's file
        // names are sorted and prefixed as folder/name. A folder that assets.list returns null for
        // adds nothing.
        val icons = listOf(WaypointIconUtils.TEXT) + ICON_FOLDERS.flatMap { folder ->
            (context.assets.list(folder) ?: emptyArray()).sorted().map { "$folder/$it" }
        }
        val dialogBinding = ChangeIconDialogBinding.inflate(layoutInflater)
        // The dialog is created before the adapter so that the pick callback can dismiss it.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogBinding.root)
            .setNegativeButton(R.string.close, null)
            .create()
        // The adapter gets the current icon and the pro flag. Its callback stores the pick,
        // redraws the row icon and closes the dialog.
        dialogBinding.list.adapter = IconsAdapter(context, preferences.defaultWaypointIcon, cryptoPreferences.isPro, icons) {
            preferences.defaultWaypointIcon = it
            showWaypointIcon()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun setMapCache() {
        // The size label is read here and again whenever the details dialog closes or clears the
        // cache.
        showCacheSize()
        // onlineMapCacheTtl.text is a string resource id, hence setText with an id here and
        // getString for the choices.
        binding.onlineMapCacheTtlValue.setText(preferences.onlineMapCacheTtl.text)
        binding.onlineMapCacheTtlHolder.setOnClickListener {
            // Offers every MapCacheTime value with its label. The picked value is stored and its
            // label shown on the row.
            SelectionDialog.show(
                requireContext(),
                getString(R.string.online_map_cache_expiration),
                null,
                MapCacheTime.values().map { SelectionValue(it, getString(it.text)) }
            ) {
                preferences.onlineMapCacheTtl = it
                binding.onlineMapCacheTtlValue.setText(it.text)
            }
        }
        binding.onlineMapCacheDetails.setOnClickListener {
            // listFiles returns null when the folder is missing, for example after a clear, and
            // that case gives an empty list. Only sub folders count, sorted by name.
            val details = (cacheFolder.listFiles() ?: emptyArray())
                .filter { it.isDirectory }
                .sortedBy { it.name }
                .map { MapCacheDetails(it.name, it.getPrintableDirSize(), it) }
            // Clear all deletes the cache folder itself along with its contents, then reads the
            // size again.
            MapCacheDetailsDialog.show(requireContext(), details, closeCallback = { showCacheSize() }, clearAllCallback = {
                cacheFolder.deleteRecursively()
                showCacheSize()
            })
        }
    }

    private fun showCacheSize() {
        // Computed from the files on disk on every call.
        binding.onlineMapCacheSize.text = cacheFolder.getPrintableDirSize()
    }

    companion object {
        /**
         * The order here is the order of the icon groups in the picker.
         */
        private val ICON_FOLDERS = listOf("icons/basic", "icons/round", "icons/outdoor", "icons/places")
    }
}
