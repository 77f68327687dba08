/*
 * Shows a two-tab dialog for choosing either an online map overlay or a downloaded offline map.
 * The choice is stored in Preferences and reported to the host through `callback`. Both tabs share
 * one RecyclerView and swap its adapter. The offline tab shows its list only when
 * `cryptoPreferences.isPro` is true; otherwise it shows an unlock overlay whose button sends
 * `OpenShop`. Both adapters are lazy, so each is built on the first selection of its tab, when a
 * context exists. Picking an item, asking to add or delete a map, or tapping unlock sends an event
 * and dismisses the dialog.
 */
package com.dallefen.haiker.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapOverlaysAdapter
import com.dallefen.haiker.adapter.OfflineMapsAdapter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.tiles.MapOverlay
import com.dallefen.haiker.tiles.MapTypes
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.wrappers.mapsforge.offline.MapDownloadUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject

class MapSelectionFragment : DialogFragment() {

    /**
     * Events sent to the host: `Map.isOnline` tells which source was chosen, and `Recreate`
     * carries `ONLINE`, `OFFLINE` or null as the tab to reopen on.
     */
    sealed class Callback {
        data class Map(val mapOverlay: MapOverlay, val isOnline: Boolean) : Callback()
        data class DeleteMap(val mapOverlay: MapOverlay) : Callback()
        data class Recreate(val initialTab: Int?) : Callback()
        object OpenShop : Callback()
        object AddMap : Callback()
    }

    /**
     * Not kept in the fragment's saved state; a system-recreated instance starts with null here,
     * and every event is then dropped until the host sets it again.
     */
    var callback: ((Callback) -> Unit)? = null

    private val preferences: Preferences by inject()
    private val cryptoPreferences: CryptoPreferences by inject()

    private val onlineAdapter: MapOverlaysAdapter by lazy {
        MapOverlaysAdapter(
            selectedId = if (preferences.selectedMapType == SelectedMapType.Online) {
                preferences.getOnlineMapOverlay().id
            } else {
                -1
            },
            list = MapTypes.overlays
        ) {
            // Preferences are written before the callback runs, so a host that reads them inside
            // the callback already sees the new choice.
            preferences.selectedMapType = SelectedMapType.Online
            preferences.onlineMapOverlayId = it.id
            callback?.invoke(Callback.Map(it, true))
            dismissAllowingStateLoss()
            Fa(requireContext()).logMapType("${it.type}")
        }
    }

    private val offlineAdapter: OfflineMapsAdapter by lazy {
        OfflineMapsAdapter(
            selectedMapPath = if (preferences.selectedMapType == SelectedMapType.Offline) {
                preferences.offlineMapPath
            } else {
                ""
            },
            list = MapDownloadUtils.getOfflineMaps(requireContext())
        ) {
            when (it) {
                is OfflineMapsAdapter.Callback.MapSelection -> {
                    preferences.selectedMapType = SelectedMapType.Offline
                    // The cast throws ClassCastException if a selected overlay's type is not
                    // OfflineMapType.
                    preferences.offlineMapPath =
                        (it.mapOverlay.type as OfflineMapType).path
                    callback?.invoke(Callback.Map(it.mapOverlay, false))
                }

                is OfflineMapsAdapter.Callback.AddMap -> callback?.invoke(Callback.AddMap)
                is OfflineMapsAdapter.Callback.MapDelete -> {
                    // `dismissAllowingStateLoss` runs right after `show()`, so the confirmation
                    // stays up on its own. Its buttons still go through this fragment's
                    // `callback`. Closing it with back or an outside tap sends no event.
                    AlertDialog.Builder(requireContext())
                        .setIcon(R.drawable.ic_delete)
                        .setTitle(R.string.attention)
                        .setMessage(
                            getString(
                                R.string.delete_map_question,
                                it.mapOverlay.type.name
                            )
                        )
                        .setPositiveButton(R.string.yes) { _, _ ->
                            callback?.invoke(Callback.DeleteMap(it.mapOverlay))
                        }
                        // Reopen the selection on the offline tab when deletion is declined
                        .setNegativeButton(R.string.no) { _, _ ->
                            callback?.invoke(Callback.Recreate(OFFLINE))
                        }
                        .show()
                }
            }
            // Reached for every adapter event, including AddMap and MapDelete.
            dismissAllowingStateLoss()
        }
    }

    companion object {

        private const val INITIAL_TAB = "initial_tab"

        const val ONLINE = 0
        const val OFFLINE = 1

        /**
         * Arguments are set only for a non-null tab, so `newInstance()` leaves `arguments` null.
         */
        fun newInstance(initialTab: Int? = null): MapSelectionFragment {
            return MapSelectionFragment().also {
                initialTab?.let { tab ->
                    it.arguments = bundleOf(
                        INITIAL_TAB to tab
                    )
                }
            }
        }
    }

    private val initialTab: Int?
        get() {
            // Yields null when there are no arguments. The `ONLINE` default applies only when a
            // bundle exists without the key.
            return arguments?.getInt(INITIAL_TAB, ONLINE)
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_overlays, null, false)
        // The listener is added before the initial `select()` below, so that selection runs it.
        // Reselection is forwarded because a TabLayout selects its first tab by default, and
        // selecting it again fires only `onTabReselected`.
        view.findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onTabSelected(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    when (tab?.position) {
                        ONLINE -> {
                            view.findViewById<RecyclerView>(R.id.list).adapter = onlineAdapter
                            view.findViewById<RecyclerView>(R.id.list).setVisible(true)
                            view.findViewById<LinearLayout>(R.id.unlockProOverlay).setVisible(false)
                        }
                        OFFLINE -> {
                            // `isPro` is read again on each selection of the offline tab.
                            if (cryptoPreferences.isPro) {
                                view.findViewById<RecyclerView>(R.id.list).adapter = offlineAdapter
                                view.findViewById<RecyclerView>(R.id.list).setVisible(true)
                                view.findViewById<LinearLayout>(R.id.unlockProOverlay)
                                    .setVisible(false)
                            } else {
                                view.findViewById<LinearLayout>(R.id.unlockProOverlay)
                                    .setVisible(true)
                                view.findViewById<RecyclerView>(R.id.list).setVisible(false)
                            }
                        }
                    }
                }

            }
        )

        // `newInstance()` follows the stored `selectedMapType`, and `newInstance(OFFLINE)` opens
        // offline. Any other int, e.g. 5, opens online. If the stored type matches neither branch,
        // no tab is selected here, and the list has no adapter until the user taps a tab.
        when (initialTab) {
            null -> {
                when (preferences.selectedMapType) {
                    SelectedMapType.Online -> view.findViewById<TabLayout>(R.id.tabs).getTabAt(ONLINE)
                        ?.select()

                    SelectedMapType.Offline -> view.findViewById<TabLayout>(R.id.tabs).getTabAt(OFFLINE)
                        ?.select()

                    else -> {}
                }
            }
            OFFLINE -> view.findViewById<TabLayout>(R.id.tabs).getTabAt(OFFLINE)?.select()
            else -> view.findViewById<TabLayout>(R.id.tabs).getTabAt(ONLINE)?.select()
        }

        view.findViewById<Button>(R.id.unlockProButton).setOnClickListener {
            callback?.invoke(Callback.OpenShop)
            dismissAllowingStateLoss()
        }

        // The dialog has no buttons of its own, so it closes only through the events above, back
        // or an outside tap.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.select_map_type))
            .setView(view)
            .create()
    }

}
