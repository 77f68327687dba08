/*
 * Shows the open map on either a Google MapView for online map types or a VTM MapView for an
 * offline map file. Both sit behind MapWrapper, which the rest of the screen uses for figures,
 * camera, location and editing. createMap picks the view, and onMapLoaded then adds the MapVM
 * observers once per view. MapVM's state moves between Overview, CreateTrack, CreateGpsTrack and
 * SplitTrack. onStateChanged sets the wrapper's listeners and onEditingStateChanged the controls,
 * while the track creator, GPS track creator and splitter in the view model hold the edited data.
 * Flags in the fragment decide whether the camera goes on the figures or on the last region. The
 * map views need the fragment's lifecycle calls passed on, which the last methods do.
 */
package com.dallefen.haiker.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.core.extension.getString
import app.core.helper.BaseFragment
import app.logger.Lg

import com.dallefen.haiker.R
import com.dallefen.haiker.Showcase
import com.dallefen.haiker.creator.CacheWriter
import com.dallefen.haiker.creator.models.TrackCreateData
import com.dallefen.haiker.creator.models.TrackCreateMarker
import com.dallefen.haiker.databinding.TrackDialogBinding
import com.dallefen.haiker.databinding.MapFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.WaypointDialog
import com.dallefen.haiker.dialog.YesNoDialog
import com.dallefen.haiker.extension.gone
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.extension.showHtml
import com.dallefen.haiker.extension.visible
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapOverlay
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.GpsData
import com.dallefen.haiker.util.HandleGpsRecordingPermissions
import com.dallefen.haiker.util.TrackDetailsHandler
import com.dallefen.haiker.util.Util
import com.dallefen.haiker.util.fab.FabView
import com.dallefen.haiker.util.share.ShareTrack
import com.dallefen.haiker.util.share.ShareWaypoint
import com.dallefen.haiker.vm.FollowGps
import com.dallefen.haiker.vm.GpsRecordingState
import com.dallefen.haiker.vm.MapVM
import com.dallefen.haiker.vm.State
import com.dallefen.haiker.wrappers.GoogleMapWrapper
import com.dallefen.haiker.wrappers.mapsforge.VtmMapWrapper
import com.dallefen.haiker.wrappers.MapWrapper
import com.dallefen.haiker.wrappers.mapsforge.offline.MapDownloadUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.github.zawadz88.materialpopupmenu.popupMenu

import java.io.File

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The map screen (map_fragment), the app's main screen: the open map's figures on the selected
 * map type, their details, map type selection, zoom, scale and copyright, my location with the
 * GPS info block and following, the toolbar actions and the floating menu.
 */
class MapFragment : BaseFragment() {

    private val vm: MapVM by viewModel()
    private val preferences: Preferences by inject()
    private val trackDetailsHandler: TrackDetailsHandler by inject()
    private val cryptoPreferences: CryptoPreferences by inject()

    private var _binding: MapFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Callbacks that can arrive later, such as
     * map readiness, dialogs and posts, check _binding before using it.
     */
    private val binding get() = _binding!!

    /**
     * At most one of mapView and vtmView is set, matching the map type chosen when the map was
     * built; the lifecycle methods call both with ?.
     */
    private var mapView: MapView? = null
    private var vtmView: org.oscim.android.MapView? = null
    /**
     * True once onMapLoaded has added the observers. It is reset in onDestroyView, so the next
     * view observes again.
     */
    private var observing = false
    /**
     * Null until the map is ready. For Google maps that happens asynchronously in onMapReady, so
     * every call goes through ?.
     */
    private var mapWrapper: MapWrapper? = null
    private val mapActions = MyMapActions(this)

    /** Whether the camera went on the figures once; later views of this screen keep the region. */
    private var figuresShown = false
    /**
     * Set in onResume when the view model reports that another map was opened; the next
     * showFigures then puts the camera on the figures.
     */
    private var mapChanged = false
    /**
     * True from onViewCreated until the first showFigures; only that first drawing may use the
     * saved last visible region.
     */
    private var viewFresh = false
    /**
     * Set by startLocation, so the first fix afterwards centres the camera once.
     */
    private var centerOnNextFix = false
    /**
     * A fragment field, so the GPS info block keeps its shown or hidden state across view
     * recreation.
     */
    private var gpsInfoShown = true

    companion object {
        private const val MAP_STATE = "map_state"
        private const val MAP_SELECTION = "map_selection"
        /**
         * Activities named by string are started through setClassName; an absent class raises
         * ActivityNotFoundException, which is caught and logged.
         */
        private const val DOWNLOADER_ACTIVITY = "com.dallefen.haiker.view.MapDownloaderActivity"
        private const val TRACK_POINTS_ACTIVITY = "com.dallefen.haiker.view.TrackPointsActivity"
        private const val TRACK_ID = "track_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MapFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewFresh = true
        // Only the Google MapView uses the saved map state; the VTM path ignores it.
        createMap(savedInstanceState?.getBundle(MAP_STATE))
        // A selection dialog restored by the system has lost its callback.
        (childFragmentManager.findFragmentByTag(MAP_SELECTION) as? MapSelectionFragment)?.callback =
            { onMapSelection(it) }

        binding.crosshair.visible()
        binding.layers.setOnClickListener { showMapSelection(null) }
        binding.zoomIn.setOnClickListener { mapWrapper?.zoomIn() }
        binding.zoomOut.setOnClickListener { mapWrapper?.zoomOut() }
        binding.myLocation.setOnClickListener { onMyLocationClick() }
        binding.showHideLocationDetails.setOnClickListener {
            gpsInfoShown = !gpsInfoShown
            binding.gpsInfoBlock.setVisible(gpsInfoShown)
        }
        binding.trackCreationToolbar.close.setOnClickListener { vm.setState(State.Overview) }
        binding.fab.onItemClick = { onFabItem(it) }
        setEditingControls()
        binding.closeNavigation.setOnClickListener { vm.stopNavigation() }
        setCopyright()

        // zip stops at the shorter list; for example, three blocks fill the first three views and
        // leave the fourth unchanged.
        vm.gpsInfo.observe(viewLifecycleOwner) { blocks ->
            listOf(binding.gpsBlock1, binding.gpsBlock2, binding.gpsBlock3, binding.gpsBlock4)
                .zip(blocks) { view, block ->
                    view.name.text = block.name
                    view.value.text = block.value
                    view.unit.text = block.unit
                }
        }
        vm.followGps.observe(viewLifecycleOwner) { onFollowGps(it) }
        // The title is set only while resumed; onResume sets it again and onPause puts back the
        // app name.
        vm.mapName.observe(viewLifecycleOwner) { if (isResumed) requireActivity().title = it }
        // Rebuilds the menu so the visibility icon follows whether the figure list is empty.
        vm.figures.observe(viewLifecycleOwner) { requireActivity().invalidateOptionsMenu() }
        mapActions.observe { if (it) showProgress() else hideProgress() }
    }

    /**
     * The Google map for an online map type, the VTM map for an offline map.
     */
    private fun createMap(state: Bundle?) {
        // Every type other than Offline uses the Google map. getMapAsync calls onMapReady later,
        // which creates the wrapper, so nothing else is set up here.
        if (preferences.selectedMapType != SelectedMapType.Offline) {
            mapView = MapView(requireContext()).also {
                binding.mapHolder.addView(it)
                it.onCreate(state)
                it.getMapAsync { map -> onMapReady(map) }
            }
            return
        }
        // The offline map type is named after the file; for example, a path /maps/alps.map gives
        // the name "alps".
        val path = preferences.offlineMapPath
        val view = org.oscim.android.MapView(requireContext()).also { binding.mapHolder.addView(it) }
        vtmView = view
        mapWrapper = VtmMapWrapper(
            requireContext(),
            view,
            OfflineMapType(File(path).nameWithoutExtension, path),
            preferences,
            binding.scaleView,
            onTrackClick = { showTrackDetails(it) },
            onWaypointClick = { showWaypointDetails(it) },
            onMapClick = { hideDetails(); onEditingMapClick(it) },
            onTrackPointClick = { onTrackPointClick(it) },
            onRangeSelected = { onRangeSelected(it) },
            onMapManualMove = { vm.setFollowGps(FollowGps.Off) }
        )
        // Unlike the Google path, the VTM wrapper exists at once, so location and figures are set
        // up without waiting.
        if (vm.isLocationOn) showMyLocation()
        onMapLoaded()
    }

    /**
     * Another kind of map (online or offline) was chosen: the map is built again and the
     * figures drawn on it.
     */
    private fun recreateMap() {
        // The wrapper is torn down before the views it draws on. figuresShown is cleared so the
        // new map puts the camera on the figures.
        mapWrapper?.onDestroyMap(vm.gpsData)
        mapWrapper = null
        mapView?.onDestroy()
        mapView = null
        vtmView = null
        binding.mapHolder.removeAllViews()
        figuresShown = false
        createMap(null)
        // A map built while resumed missed the lifecycle calls that onStart and onResume pass on,
        // so they are made here.
        if (isResumed) {
            mapView?.onStart()
            mapView?.onResume()
            vtmView?.onResume()
        }
    }

    private fun onMapLoaded() {
        // The Google map's callbacks can arrive after the view was destroyed.
        if (_binding == null) return
        // The observers are added once; they draw on whichever map is current.
        if (observing) {
            // After recreateMap the observers are already in place, so the current figures are
            // drawn on the new map directly.
            vm.figures.value?.let { showFigures(it) }
            return
        }
        observing = true
        vm.figures.observe(viewLifecycleOwner) { showFigures(it) }
        vm.location.observe(viewLifecycleOwner) { onLocation(it) }
        vm.state.observe(viewLifecycleOwner) { onStateChanged(it) }
        observeEditing()
        vm.navigation.observe(viewLifecycleOwner) { onNavigation(it) }
        // The intro showcase is tried only on the first map load of a view; showIntro itself
        // ensures it runs at most once.
        showIntro()
    }

    private fun onMapReady(map: GoogleMap) {
        // getMapAsync can deliver the map after onDestroyView; nothing is built then.
        if (_binding == null) return
        mapWrapper = GoogleMapWrapper(
            requireContext(),
            map,
            getMapOverlay().type,
            preferences,
            binding.scaleView,
            onTrackClick = { showTrackDetails(it) },
            onWaypointClick = { showWaypointDetails(it) },
            onMapClick = { hideDetails(); onEditingMapClick(it) },
            onTrackPointClick = { onTrackPointClick(it) },
            onRangeSelected = { onRangeSelected(it) },
            onMapManualMove = { vm.setFollowGps(FollowGps.Off) }
        )
        if (vm.isLocationOn) showMyLocation()
        // The camera can be put on bounds once the map has a size.
        map.setOnMapLoadedCallback { onMapLoaded() }
    }

    /**
     * Draws the figures. The camera goes on them the first time and when another map was opened,
     * unless the screen opens on the last visible region (setting) or comes back to it.
     */
    private fun showFigures(figures: List<MapFigure>) {
        // Figures posted before the map is ready are skipped; onMapLoaded draws the current value
        // later.
        val wrapper = mapWrapper ?: return
        val region = if (viewFresh) preferences.lastVisibleRegion else null
        // Example: on a fresh view, with focusLastVisibleRegion on and a saved region, focus is
        // false and the camera goes to that region. With the setting off the first drawing focuses
        // on the figures. Later updates, with figuresShown true and no map change, neither focus
        // nor move the camera. A changed map always focuses.
        val focusFigures = mapChanged ||
                (!figuresShown && !(preferences.focusLastVisibleRegion && region != null))
        wrapper.addFigures(figures, focusFigures)
        if (!focusFigures && region != null) wrapper.setBoundingBox(region)
        // All three flags are cleared after each drawing, so only the first drawing of a view or a
        // map change moves the camera.
        viewFresh = false
        figuresShown = true
        mapChanged = false
    }

    private fun showTrackDetails(track: Track) {
        // Only one details panel is visible at a time.
        binding.waypointDetails.root.gone()
        trackDetailsHandler.show(binding.trackDetails, track) { onTrackActions(it) }
    }

    private fun showWaypointDetails(wayPoint: WayPoint) {
        trackDetailsHandler.hide(binding.trackDetails)
        with(binding.waypointDetails) {
            root.visible()
            name.text = wayPoint.name
            description.showHtml(wayPoint.description)
            description.visible(wayPoint.description.isNotEmpty())
            coordinates.text = vm.getCoordinates(wayPoint.coordinate)
            elevationValue.text = vm.getElevation(wayPoint)
            actions.setOnClickListener { onWaypointActions(wayPoint) }
        }
    }

    private fun hideDetails() {
        trackDetailsHandler.hide(binding.trackDetails)
        binding.waypointDetails.root.gone()
    }

    /**
     * The track actions: edit points, edit shape, split, rename, share, delete.
     */
    private fun onTrackActions(track: Track) {
        popupMenu {
            section {
                item { labelRes = R.string.edit_points; icon = R.drawable.ic_list; callback = { editTrackPoints(track) } }
                item { labelRes = R.string.edit_shape; icon = R.drawable.ic_edit; callback = { editTrackShape(track) } }
                item { labelRes = R.string.split; icon = R.drawable.ic_split; callback = { startSplit(track) } }
                item { labelRes = R.string.rename; icon = R.drawable.ic_edit; callback = { renameTrack(track) } }
                item { labelRes = R.string.share; icon = R.drawable.ic_share; callback = { ShareTrack.show(requireContext(), track) } }
                item { labelRes = R.string.delete; icon = R.drawable.ic_delete; callback = { deleteTrack(track) } }
                // Navigates to the track's start point.
                item { labelRes = R.string.navigate; icon = R.drawable.ic_arrow_forward; callback = { track.coordinates.firstOrNull()?.let { navigateTo(it) } } }
            }
        }.show(requireContext(), binding.trackDetails.actions)
    }

    // Waypoints and navigation

    /**
     * The waypoint actions: edit, delete, share, navigate.
     */
    private fun onWaypointActions(wayPoint: WayPoint) {
        popupMenu {
            section {
                item {
                    labelRes = R.string.edit
                    icon = R.drawable.ic_edit
                    callback = { showWaypointDialog(wayPoint, isNew = false) }
                }
                item {
                    labelRes = R.string.delete
                    icon = R.drawable.ic_delete
                    callback = { deleteWaypoint(wayPoint) }
                }
                item {
                    labelRes = R.string.share
                    icon = R.drawable.ic_share
                    callback = { ShareWaypoint.show(requireContext(), wayPoint) }
                }
                item {
                    labelRes = R.string.navigate
                    icon = R.drawable.ic_arrow_forward
                    callback = { navigateTo(wayPoint.coordinate) }
                }
            }
        }.show(requireContext(), binding.waypointDetails.actions)
    }

    /**
     * A new waypoint at the map centre, where the crosshair points.
     */
    private fun createWaypoint() {
        // Without a map there is no centre, and no waypoint is created.
        val center = mapWrapper?.getCenterCoordinates() ?: return
        showWaypointDialog(vm.newWaypoint(center), isNew = true)
    }

    private fun showWaypointDialog(wayPoint: WayPoint, isNew: Boolean) {
        WaypointDialog(
            requireContext(),
            wayPoint,
            isNew,
            preferences.coordinatesSystem,
            preferences.elevationUnitSystem,
            vm.conversionManager,
            cryptoPreferences.isPro()
        ) {
            // After a save the details panel closes; a new waypoint may then reopen it through
            // offerCreateActions.
            hideDetails()
            vm.saveWaypoint(it, isNew)
            if (isNew) offerCreateActions(it)
        }.show()
    }

    private fun deleteWaypoint(wayPoint: WayPoint) {
        YesNoDialog.show(
            requireContext(),
            getString(R.string.delete),
            getString(R.string.delete_waypoint_question, wayPoint.name)
        ) { yes ->
            if (yes) {
                hideDetails()
                vm.deleteWaypoint(wayPoint)
            }
        }
    }

    /**
     * Navigates to the point (a waypoint, or a point of a track); my location is started first
     * when it is off.
     */
    fun navigateTo(point: MapPoint) {
        // The permission request only starts location updates after it is granted, while
        // startNavigation runs at once.
        if (!vm.isLocationOn) GpsData.requestPermissions(requireActivity(), { startLocation() })
        vm.startNavigation(point)
    }

    /**
     * The line and the distance follow each fix; null ends the navigation.
     */
    private fun onNavigation(navigationDetails: NavigationDetails?) {
        if (navigationDetails == null) {
            // A null value removes the line and hides the distance panel.
            mapWrapper?.removeNavigationLine()
            binding.navigationDetails.gone()
            return
        }
        mapWrapper?.addNavigationLine(navigationDetails)
        // A distance the view model cannot give shows no_value.
        binding.distanceToPoint.text = vm.getNavigationDistance(navigationDetails) ?: getString(R.string.no_value)
        binding.navigationDetails.visible()
    }

    private fun onFabItem(item: FabView.Item) {
        when (item) {
            FabView.Item.CreateTrack -> vm.setState(State.CreateTrack)
            FabView.Item.RecordGpsTrack -> vm.setState(State.CreateGpsTrack)
            FabView.Item.CreateWaypoint -> createWaypoint()
            // As the drawer's import: the file chooser, then the import screen.
            FabView.Item.Import -> (activity as? MainActivity)?.openDrawerItem(R.id.nav_import)
        }
    }

    /**
     * Sets the map's listeners and controls for the state; the editing states are driven by
     * TrackCreator, GpsTrackCreator and TrackSplitter; their close button returns here.
     */
    private fun onStateChanged(state: State) {
        // Every change of state first closes any open details panel.
        hideDetails()
        when (state) {
            State.Overview -> mapWrapper?.setOverviewListeners()
            State.CreateTrack -> mapWrapper?.setCreateTrackListeners()
            State.CreateGpsTrack -> mapWrapper?.setCreateGpsTrackListeners()
            State.SplitTrack -> mapWrapper?.setSplitTrackListeners()
        }
        // The floating menu shows only in Overview, and the editing toolbar in every other state.
        binding.fab.setVisible(state == State.Overview)
        binding.trackCreationToolbar.root.setVisible(state != State.Overview)
        onEditingStateChanged(state)
    }

    // Map type

    /**
     * The online overlay. An offline map is drawn by VtmMapWrapper.
     */
    private fun getMapOverlay(): MapOverlay = preferences.getOnlineMapOverlay()

    private fun setCopyright() {
        val text = if (preferences.selectedMapType == SelectedMapType.Online) {
            getMapOverlay().copyrightText?.let { getString(it) } ?: ""
        } else {
            ""
        }
        binding.mapsCopyright.text = text
        binding.mapsCopyright.setVisible(text.isNotEmpty())
    }

    private fun showMapSelection(initialTab: Int?) {
        // The MAP_SELECTION tag lets onViewCreated find the dialog again after it was restored.
        MapSelectionFragment.newInstance(initialTab).also {
            it.callback = { callback -> onMapSelection(callback) }
        }.show(childFragmentManager, MAP_SELECTION)
    }

    private fun onMapSelection(callback: MapSelectionFragment.Callback) {
        if (_binding == null) return
        when (callback) {
            // Online types change the Google map's type; a change to or from an offline map
            // builds the other map.
            is MapSelectionFragment.Callback.Map -> {
                // An online choice while the Google map is shown only changes its type. An offline
                // choice, or an online one while the VTM map is shown, builds the map again;
                // createMap reads the selected type from preferences.
                if (callback.isOnline && vtmView == null) mapWrapper?.setMapType(callback.mapOverlay.type)
                else recreateMap()
                setCopyright()
            }
            is MapSelectionFragment.Callback.DeleteMap -> deleteOfflineMap(callback.mapOverlay)
            is MapSelectionFragment.Callback.Recreate -> showMapSelection(callback.initialTab)
            MapSelectionFragment.Callback.OpenShop -> (activity as? MainActivity)?.openDrawerItem(R.id.nav_shop)
            MapSelectionFragment.Callback.AddMap -> startActivity(DOWNLOADER_ACTIVITY)
        }
    }

    /**
     * Removes the map's file; when it was the selected map the online map is shown again.
     */
    private fun deleteOfflineMap(mapOverlay: MapOverlay) {
        MapDownloadUtils.deleteMap(mapOverlay)
        // The selected offline map is only reset when the deleted file is the one in use; the
        // overlay is cast to OfflineMapType to compare paths.
        if (preferences.selectedMapType == SelectedMapType.Offline &&
            preferences.offlineMapPath == (mapOverlay.type as OfflineMapType).path
        ) {
            preferences.selectedMapType = SelectedMapType.Online
            preferences.offlineMapPath = ""
            // With the VTM map shown the Google map is built in its place; otherwise the Google
            // map's type is reset.
            if (vtmView != null) recreateMap() else mapWrapper?.setMapType(getMapOverlay().type)
            setCopyright()
        }
        // The dialog reopens on its offline tab, so the list shows the map gone.
        showMapSelection(MapSelectionFragment.OFFLINE)
    }

    // My location

    /**
     * The first tap shows my location and centres on it; then a tap starts or stops following.
     */
    private fun onMyLocationClick() {
        // First tap: the permission request, which then starts location. Then each tap switches
        // following off or on, and switching it on moves the map to the last fix.
        when {
            !vm.isLocationOn -> GpsData.requestPermissions(requireActivity(), { startLocation() })
            vm.followGps.value is FollowGps.On -> vm.setFollowGps(FollowGps.Off)
            else -> vm.setFollowGps(FollowGps.On(moveMap = true))
        }
    }

    private fun startLocation() {
        if (_binding == null) return
        // Without GPS enabled only a dialog is shown; location stays off.
        if (!Util.isGPSEnabled(requireContext())) {
            HandleGpsRecordingPermissions.showGpsNotEnabledDialog(requireContext())
            return
        }
        vm.startLocationUpdates()
        // The next fix centres the camera (onLocation).
        centerOnNextFix = true
        showMyLocation()
        // The flag is stored before the showcase, so it appears at most once.
        if (!preferences.showcaseGpsFollowShown) {
            preferences.showcaseGpsFollowShown = true
            Showcase.newGpsFollow(requireActivity(), binding.root)
        }
    }

    private fun showMyLocation() {
        // Without a map yet only the GPS views are shown. onMapReady and createMap call this again
        // when location is on.
        mapWrapper?.let {
            it.setLocationSource(vm.gpsData)
            it.showMyLocation()
        }
        binding.showHideLocationDetails.visible()
        binding.gpsInfoBlock.setVisible(gpsInfoShown)
    }

    private fun onLocation(location: Location) {
        // Altitude is kept in the point. The one built in onFollowGps has none.
        val point = MapPoint(location.latitude, location.longitude, location.altitude)
        when {
            // The first fix after startLocation centres the camera and clears the flag. Later
            // fixes move the map only while following is on, turned by the fix's bearing.
            centerOnNextFix -> {
                centerOnNextFix = false
                mapWrapper?.moveCamera(point, true)
            }
            vm.followGps.value is FollowGps.On -> mapWrapper?.follow(point, location.bearing, false)
        }
    }

    private fun onFollowGps(followGps: FollowGps) {
        if (followGps is FollowGps.On) {
            binding.myLocation.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            // moveMap jumps to the last known fix; with no fix yet nothing moves until the next
            // one.
            if (followGps.moveMap) vm.location.value?.let {
                mapWrapper?.moveCamera(MapPoint(it.latitude, it.longitude), true)
            }
        } else {
            binding.myLocation.clearColorFilter()
        }
    }

    // Toolbar

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.map_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // A null or empty figure list shows the "off" icon.
        menu.findItem(R.id.visibility)?.setIcon(
            if (vm.figures.value.isNullOrEmpty()) R.drawable.ic_visibility_off else R.drawable.ic_visibility_on
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.list -> (activity as? MainActivity)?.openScreen(MapFiguresFragment.newInstance(openMap()))
            R.id.visibility -> vm.updateMapFiguresVisibility()
            R.id.more_actions -> showMoreActions()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The name is empty until the view model has posted it.
     */
    private fun openMap() = MyMap(preferences.lastOpenedMapId, vm.mapName.value ?: "")

    /**
     * The open map's more actions (export, duplicates), as on the maps screen.
     */
    private fun showMoreActions() {
        val map = openMap()
        // The toolbar item's view may not be found, and then the popup opens on the fragment root.
        val anchor = requireActivity().findViewById<View>(R.id.more_actions) ?: binding.root
        popupMenu {
            section {
                item { labelRes = R.string.export_to_file; icon = R.drawable.ic_import_export; callback = { mapActions.export(map) } }
                item { labelRes = R.string.delete_duplicates; icon = R.drawable.ic_delete_duplicates; callback = { mapActions.findDuplicates(map) } }
            }
        }.show(requireContext(), anchor)
    }

    private fun showIntro() {
        if (preferences.showcaseIntroShown) return
        preferences.showcaseIntroShown = true
        // Posted so the showcase runs after layout; the view may be gone by then.
        binding.root.post {
            if (_binding == null) return@post
            Showcase.intro(requireActivity(), binding.root, requireActivity().findViewById<Toolbar>(R.id.toolbar))
        }
    }

    private fun startActivity(className: String) {
        try {
            startActivity(Intent().setClassName(requireContext(), className))
        } catch (e: ActivityNotFoundException) {
            Lg.exception(e)
        }
    }

    // Track editing: create a track, record a GPS track, split a track, track actions

    /** The map the editing state was last shown on; a new one gets the creators' figures anew. */
    private var editingWrapper: MapWrapper? = null

    /** The points of the created track selected by a drag (onRangeSelected). */
    private var selectedRange: List<SelectedTrackMarker> = emptyList()

    private fun setEditingControls() {
        // A point is added at the map centre, where the crosshair points.
        binding.markPoint.setOnClickListener {
            mapWrapper?.let { vm.trackCreator.addPoint(it.getCenterCoordinates(), it) }
        }
        binding.insertPoint.setOnClickListener {
            val wrapper = mapWrapper ?: return@setOnClickListener
            // Inserting needs a selected point; without one the tap does nothing.
            val selected = wrapper.getSelectedTrackMarker() ?: return@setOnClickListener
            vm.trackCreator.insertPoint(selected.id, wrapper.getCenterCoordinates(), wrapper)
        }
        binding.deletePoint.setOnClickListener { deleteSelectedPoints() }
        binding.deleteAll.setOnClickListener {
            // Null track points do nothing. The selection is cleared before removing, so no
            // selected marker is left behind.
            val ids = vm.trackCreator.trackPoints?.map { it.id } ?: return@setOnClickListener
            clearPointSelection()
            vm.trackCreator.removePoints(ids)
        }
        binding.trackCreationToolbar.undo.setOnClickListener {
            val wrapper = mapWrapper ?: return@setOnClickListener
            // The selection is cleared before the undo changes the points.
            clearPointSelection()
            vm.trackCreator.undo(wrapper)
        }
        binding.trackCreationToolbar.save.setOnClickListener { onSaveClick() }
        binding.splitTrack.setOnClickListener { onSplitClick() }
        with(binding.gpsRecordingView) {
            startGpsRecording.setOnClickListener { askAndStartGpsRecording(false) }
            pauseGpsRecording.setOnClickListener { vm.setGpsRecordingState(GpsRecordingState.Pause) }
            resumeGpsRecording.setOnClickListener { vm.setGpsRecordingState(GpsRecordingState.On) }
        }
    }

    /**
     * The creators' data drawn on the map once it is ready; then an interrupted recording offered.
     */
    private fun observeEditing() {
        vm.trackCreator.trackCreateData.observe(viewLifecycleOwner) { onTrackCreateData(it) }
        // Null recording data is ignored. The toolbar distance is written only in CreateGpsTrack,
        // since the toolbar is shared with the other editing states.
        vm.gpsTrackCreator.trackCreateData.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe
            data.removeLine()
            mapWrapper?.addPolyline(data)
            if (vm.state.value == State.CreateGpsTrack) {
                binding.trackCreationToolbar.trackDistance.text = vm.conversionManager.getPrintDistance(data.getDistance())
            }
        }
        vm.trackSplitter.splitData.observe(viewLifecycleOwner) { data ->
            if (data == null || vm.state.value != State.SplitTrack) return@observe
            binding.trackCreationToolbar.trackDistance.text = data.text
            binding.splitTrack.setVisible(data.splitPointId.isNotEmpty())
        }
        vm.gpsRecordingState.observe(viewLifecycleOwner) {
            with(binding.gpsRecordingView) {
                // Exactly one of the three recording controls is visible for each state.
                startGpsRecording.setVisible(it == GpsRecordingState.Off)
                pauseGpsRecording.setVisible(it == GpsRecordingState.On)
                gpsPausedGroup.setVisible(it == GpsRecordingState.Pause)
            }
        }
        // Runs after the observers are in place, so a resumed recording shows at once.
        checkInterruptedRecording()
    }

    private fun onTrackCreateData(data: TrackCreateData?) {
        // A null creator payload still updates the undo button and the point controls.
        val wrapper = mapWrapper ?: return
        if (data != null) {
            data.removeLine()
            wrapper.addPolyline(data)
            binding.trackCreationToolbar.trackDistance.text = vm.conversionManager.getPrintDistance(data.getDistance())
        }
        binding.trackCreationToolbar.undo.isEnabled = vm.trackCreator.hasUndo()
        updateEditingControls()
    }

    /**
     * Shows the controls of the state. Overview closes what was being edited; a map made anew
     * (the view was recreated) gets the created track's or the split track's points again.
     */
    private fun onEditingStateChanged(state: State) {
        val wrapper = mapWrapper ?: return
        // Identity comparison: the first call after the map or the view was made anew finds a new
        // wrapper, and repostData draws the creator's or splitter's points on it.
        val newMap = wrapper !== editingWrapper
        editingWrapper = wrapper
        when (state) {
            State.Overview -> closeEditing(wrapper)
            State.CreateTrack -> {
                // The distance falls back to 0.0 when no track data exists.
                if (newMap && vm.trackCreator.isActive()) vm.trackCreator.repostData(wrapper)
                binding.trackCreationToolbar.trackDistance.text = vm.conversionManager.getPrintDistance(
                    vm.trackCreator.trackCreateData.value?.getDistance() ?: 0.0
                )
                if (!preferences.showcaseTrackShown) {
                    preferences.showcaseTrackShown = true
                    binding.root.post { if (_binding != null) Showcase.track(requireActivity(), binding.root) }
                }
            }
            State.CreateGpsTrack -> {
                binding.trackCreationToolbar.trackDistance.text = vm.conversionManager.getPrintDistance(
                    vm.gpsTrackCreator.trackCreateData.value?.getDistance() ?: 0.0
                )
                if (!preferences.showcaseGpsRecordingShown) {
                    preferences.showcaseGpsRecordingShown = true
                    binding.root.post { if (_binding != null) Showcase.gpsRecording(requireActivity(), binding.root) }
                }
            }
            State.SplitTrack -> if (newMap && vm.trackSplitter.isActive()) vm.trackSplitter.repostData(wrapper)
        }
        // The crosshair follows the setting in every state; the mark point button also needs
        // CreateTrack.
        binding.crosshair.setVisible(preferences.showCrosshair)
        binding.markPoint.setVisible(state == State.CreateTrack && preferences.showCrosshair)
        binding.trackCreationToolbar.undo.setVisible(state == State.CreateTrack)
        // Split has its own button, so save hides there.
        binding.trackCreationToolbar.save.setVisible(state != State.SplitTrack)
        binding.gpsRecordingView.root.setVisible(state == State.CreateGpsTrack)
        binding.splitTrack.setVisible(
            state == State.SplitTrack && !vm.trackSplitter.splitData.value?.splitPointId.isNullOrEmpty()
        )
        updateEditingControls()
    }

    /**
     * Discards the created track (a track whose shape was edited is drawn again as stored), the
     * split points and the recording.
     */
    private fun closeEditing(wrapper: MapWrapper) {
        selectedRange = emptyList()
        if (vm.trackCreator.isActive()) {
            wrapper.clearSelection()
            val editedTrackId = vm.trackCreator.trackCreateData.value?.id
            vm.trackCreator.close()
            // A non-empty id means a stored track's shape was edited; editTrackShape removed its
            // line, so the figures are drawn again without moving the camera.
            if (!editedTrackId.isNullOrEmpty()) wrapper.addFigures(vm.figures.value ?: emptyList(), false)
        }
        if (vm.trackSplitter.isActive()) {
            wrapper.clearSelection()
            vm.trackSplitter.close()
        }
        // Recording is stopped when it is on or paused, or when it left points.
        if (vm.gpsRecordingState.value != GpsRecordingState.Off || vm.gpsTrackCreator.trackCreateData.value != null) {
            vm.stopGpsRecording()
        }
    }

    /**
     * A tap while creating a track adds a point there or moves the selected one, unless points
     * are added at the crosshair only; a tap with a range selected clears it.
     */
    private fun onEditingMapClick(point: MapPoint) {
        // Map taps only edit in CreateTrack.
        if (vm.state.value != State.CreateTrack) return
        val wrapper = mapWrapper ?: return
        // Example: with a range selected, a tap clears it. With addPointsWithCrosshair on and no
        // point selected, a tap clears too. Otherwise setPoint places the point at the tap.
        if (selectedRange.isNotEmpty() ||
            (preferences.addPointsWithCrosshair && wrapper.getSelectedTrackMarker() == null)
        ) {
            clearPointSelection()
        } else {
            vm.trackCreator.setPoint(point, wrapper)
            updateEditingControls()
        }
    }

    private fun onTrackPointClick(marker: TrackCreateMarker) {
        when (vm.state.value) {
            State.CreateTrack -> {
                selectedRange = emptyList()
                // The wrapper marks the point selected after this call.
                binding.root.post { if (_binding != null) updateEditingControls() }
            }
            // In SplitTrack a tapped point becomes the split preview.
            State.SplitTrack -> vm.trackSplitter.showSplitPreview(marker.id)
            else -> Unit
        }
    }

    private fun onRangeSelected(range: List<SelectedTrackMarker>) {
        selectedRange = range
        updateEditingControls()
    }

    private fun clearPointSelection() {
        mapWrapper?.clearSelection()
        selectedRange = emptyList()
        updateEditingControls()
    }

    private fun deleteSelectedPoints() {
        val wrapper = mapWrapper ?: return
        // The range's ids come first, else the one selected point, else none; for example, a range
        // of three calls removePoints, a single point removePoint.
        val ids = selectedRange.map { it.id }.ifEmpty { listOfNotNull(wrapper.getSelectedTrackMarker()?.id) }
        // The selection is cleared before removal, so no selection refers to removed points.
        clearPointSelection()
        when {
            ids.size == 1 -> vm.trackCreator.removePoint(ids.first())
            ids.isNotEmpty() -> vm.trackCreator.removePoints(ids)
        }
    }

    /**
     * The point buttons and the selected point's details (PointDetailsProvider).
     */
    private fun updateEditingControls() {
        val creating = vm.state.value == State.CreateTrack
        // A selection outside CreateTrack is ignored, and the point buttons hide.
        val selectedId = if (creating) mapWrapper?.getSelectedTrackMarker()?.id else null
        val details = selectedId?.let { vm.pointDetailsProvider.get(it, vm.trackCreator.trackPoints) }
        binding.insertPoint.setVisible(selectedId != null)
        // Delete also shows for a dragged range, which has no single selected marker.
        binding.deletePoint.setVisible(selectedId != null || (creating && selectedRange.isNotEmpty()))
        binding.deleteAll.setVisible(creating && vm.trackCreator.pointCount > 0)
        binding.trackPointDetails.root.setVisible(details != null)
        if (details != null) with(binding.trackPointDetails) {
            pointCoordinates.text = details.coordinates
            pointElevation.text = details.elevation
            pointNr.text = details.pointNr
            pointTimestamp.text = details.timeStamp
            // Points without a time hide the timestamp row.
            pointTimestamp.setVisible(details.timeStamp != null)
            distanceFrom.text = details.distanceFromStart
            distanceTo.text = details.distanceToFinish
        }
    }

    /**
     * Saves the created or recorded track with a name and description (track_dialog); a track
     * whose shape was edited keeps its own and gets the new points.
     */
    private fun onSaveClick() {
        when (vm.state.value) {
            State.CreateTrack -> {
                val data = vm.trackCreator.trackCreateData.value
                val points = data?.points?.map { it.point } ?: emptyList()
                when {
                    // Null data gives no points and stops at this branch, so data is non-null in
                    // the next.
                    points.size < 2 -> showMessage(R.string.track_should_have_two_points)
                    // A non-empty id belongs to an edited stored track, which is updated without
                    // the name dialog.
                    data!!.id.isNotEmpty() -> {
                        vm.updateTrackPoints(data.id, points)
                        vm.setState(State.Overview)
                    }
                    else -> showTrackDialog(null) { name, description ->
                        val track = vm.saveTrack(name, description, points)
                        vm.setState(State.Overview)
                        offerCreateActions(track)
                    }
                }
            }
            State.CreateGpsTrack -> {
                // Fewer than two recorded points, or no data, can't be saved.
                if ((vm.gpsTrackCreator.trackCreateData.value?.points?.size ?: 0) < 2) {
                    showMessage(R.string.track_should_have_two_points)
                    return
                }
                showTrackDialog(null) { name, description ->
                    // The points recorded until now; closing the recording clears the list.
                    val points = vm.gpsTrackCreator.trackCreateData.value?.points?.toList() ?: emptyList()
                    val track = vm.saveTrack(name, description, points)
                    vm.setState(State.Overview)
                    offerCreateActions(track)
                }
            }
            else -> Unit
        }
    }

    /**
     * With the setting on, a new figure's details show and its actions open at their Actions
     * button once it is laid out.
     */
    private fun offerCreateActions(figure: MapFigure) {
        // With the setting off nothing further happens after saving.
        if (!preferences.createActions) return
        val actions = when (figure) {
            is WayPoint -> { showWaypointDetails(figure); { onWaypointActions(figure) } }
            is Track -> { showTrackDetails(figure); { onTrackActions(figure) } }
            else -> return
        }
        // Posted so the popup opens once the details panel is laid out.
        binding.root.post { if (_binding != null) actions() }
    }

    /**
     * The name and description of a new track or of [track]; the name can't be empty.
     */
    private fun showTrackDialog(track: Track?, callback: (name: String, description: String) -> Unit) {
        val dialogBinding = TrackDialogBinding.inflate(layoutInflater)
        dialogBinding.name.setText(track?.name ?: "")
        dialogBinding.description.setText(track?.description ?: "")
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(if (track == null) R.string.save_track else R.string.rename)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        // The positive button's listener is replaced once the dialog is shown, so an empty name
        // keeps it open with an error instead of dismissing it.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val name = dialogBinding.name.getString()
                if (name.isEmpty()) {
                    dialogBinding.nameLayout.error = getString(R.string.cant_be_empty)
                } else {
                    dialog.dismiss()
                    callback(name, dialogBinding.description.getString())
                }
            }
        }
        dialog.show()
    }

    private fun askAndStartGpsRecording(fromCache: Boolean) {
        // fromCache goes on to startGpsRecording, for a recording continued from the cache.
        HandleGpsRecordingPermissions.ask(requireActivity()) { proceed ->
            if (!proceed || _binding == null) return@ask
            if (!Util.isGPSEnabled(requireContext())) {
                HandleGpsRecordingPermissions.showGpsNotEnabledDialog(requireContext())
            } else {
                vm.startGpsRecording(fromCache)
            }
        }
    }

    /**
     * Once after start: a recording that did not end left its points in the cache; offered to go
     * on with them, or they are dropped.
     */
    private fun checkInterruptedRecording() {
        // The flag lives in the view model, so the check runs once for it, across view
        // recreations.
        if (vm.recordingCacheChecked) return
        vm.recordingCacheChecked = true
        // Nothing is offered while recording already runs or no cache file exists.
        if (vm.gpsRecordingState.value != GpsRecordingState.Off || !CacheWriter.checkIfExists(requireContext())) return
        YesNoDialog.show(
            requireContext(),
            getString(R.string.record_gps_track),
            getString(R.string.continue_gps_recording)
        ) { proceed ->
            if (_binding == null) return@show
            if (proceed) {
                vm.setState(State.CreateGpsTrack)
                askAndStartGpsRecording(true)
            } else {
                // Declining deletes the cached points.
                CacheWriter.delete(requireContext())
            }
        }
    }

    private fun onSplitClick() {
        val splitter = vm.trackSplitter
        val track = splitter.track ?: return
        // With no split point an empty id is passed; a null result stops here.
        val (part1, part2) = splitter.getSplitTracks(splitter.splitData.value?.splitPointId ?: "") ?: return
        vm.splitTrack(track, part1.map { it.point }, part2.map { it.point })
        vm.setState(State.Overview)
    }

    private fun editTrackPoints(track: Track) {
        try {
            // The track's id goes as TRACK_ID; an absent activity is logged.
            startActivity(Intent().setClassName(requireContext(), TRACK_POINTS_ACTIVITY).putExtra(TRACK_ID, track.id))
        } catch (e: ActivityNotFoundException) {
            Lg.exception(e)
        }
    }

    /**
     * The track's points become a created track (its line hidden meanwhile); save stores them.
     */
    private fun editTrackShape(track: Track) {
        // The stored line is removed while editing. The creator keeps the track id, so onSaveClick
        // updates that track and closeEditing draws it again when discarded.
        val wrapper = mapWrapper ?: return
        hideDetails()
        wrapper.clearSelection()
        wrapper.removeTrack(track.id)
        vm.trackCreator.init(track.id, track.coordinates, wrapper)
        vm.setState(State.CreateTrack)
    }

    private fun startSplit(track: Track) {
        val wrapper = mapWrapper ?: return
        hideDetails()
        wrapper.clearSelection()
        // The splitter draws the track's points on this wrapper; taps then pick the split point.
        vm.trackSplitter.init(track, wrapper)
        vm.setState(State.SplitTrack)
    }

    private fun renameTrack(track: Track) {
        showTrackDialog(track) { name, description ->
            hideDetails()
            // Only name and description change; the copy keeps every other field of the track.
            vm.updateTrack(track.copy(name = name, description = description))
        }
    }

    private fun deleteTrack(track: Track) {
        YesNoDialog.show(
            requireContext(),
            getString(R.string.delete),
            getString(R.string.delete_track_question, track.name)
        ) { delete ->
            if (!delete || _binding == null) return@show
            hideDetails()
            vm.deleteTrack(track)
        }
    }

    // Lifecycle of the map view

    override fun onStart() {
        super.onStart()
        // The Google MapView must receive the fragment's lifecycle calls; VTM's view only takes
        // resume and pause.
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        vtmView?.onResume()
        // A map opened elsewhere makes the next showFigures put the camera on the new figures.
        if (vm.refreshOpenedMap()) mapChanged = true
        vm.mapName.value?.let { requireActivity().title = it }
    }

    override fun onPause() {
        // The region is saved only when the Google MapView has a width; with the VTM map mapView
        // is null and nothing is saved.
        if ((mapView?.width ?: 0) > 0) mapWrapper?.let { preferences.setLastVisibleRegion(it.getBoundingBox()) }
        requireActivity().setTitle(R.string.app_name)
        mapView?.onPause()
        vtmView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the Google MapView's state is saved, as a nested bundle that onViewCreated hands to
        // createMap.
        mapView?.let { view -> outState.putBundle(MAP_STATE, Bundle().also { view.onSaveInstanceState(it) }) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        // The wrapper is torn down before its views. observing is cleared so the next view adds
        // its observers again. _binding is cleared last, so late callbacks and posts find it null
        // and stop.
        mapWrapper?.onDestroyMap(vm.gpsData)
        mapWrapper = null
        mapView?.onDestroy()
        mapView = null
        vtmView = null
        observing = false
        _binding = null
        super.onDestroyView()
    }
}
