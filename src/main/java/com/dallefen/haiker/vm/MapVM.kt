package com.dallefen.haiker.vm

import android.content.Context
import android.location.Location
import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import app.core.helper.BaseAVM

import com.dallefen.haiker.R
import com.dallefen.haiker.creator.GpsTrackCreator
import com.dallefen.haiker.creator.TrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.extension.toMapPoint
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.manager.GpsInfoManager
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.GpsData
import com.dallefen.haiker.util.PointDetailsProvider
import com.dallefen.haiker.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Date

/**
 * The map screen's state: the open map and its visible figures, the editing State, following
 * and recording GPS, and the fixes with their GPS info rows. The creators, the splitter and the
 * point details are held for the editing states (State.CreateTrack, CreateGpsTrack, SplitTrack).
 */
class MapVM(
    private val context: Context,
    private val preferences: Preferences,
    private val figuresRepository: FiguresRepository,
    private val myMapsRepository: MyMapsRepository,
    val gpsData: GpsData,
    private val gpsInfoManager: GpsInfoManager,
    val trackCreator: TrackCreator,
    val gpsTrackCreator: GpsTrackCreator,
    val trackSplitter: TrackSplitter,
    val pointDetailsProvider: PointDetailsProvider,
    val conversionManager: ConversionManager
) : BaseAVM(context) {

    private val TAG = "MapVM"
    private val RECORDING_TAG = "MapVM.recording"

    private val _state = MutableLiveData<State>(State.Overview)
    val state: LiveData<State> get() = _state

    private val _followGps = MutableLiveData<FollowGps>(FollowGps.Off)
    val followGps: LiveData<FollowGps> get() = _followGps

    private val _gpsRecordingState = MutableLiveData<GpsRecordingState>(GpsRecordingState.Off)
    val gpsRecordingState: LiveData<GpsRecordingState> get() = _gpsRecordingState

    private val mapId = MutableLiveData(preferences.lastOpenedMapId)

    /**
     * The visible figures of the open map, refreshed by Room whenever they change.
     */
    val figures: LiveData<List<MapFigure>> = Transformations.switchMap(mapId) {
        figuresRepository.loadFigures(it, onlyVisible = true)
    }

    /**
     * The open map's stored name, following its renames (and the first map, stored after the
     * database is created).
     */
    val mapName: LiveData<String> = MediatorLiveData<String>().apply {
        val maps = myMapsRepository.getMyMapsLive()
        val update = { maps.value?.firstOrNull { it.id == mapId.value }?.let { value = it.name } }
        addSource(maps) { update() }
        addSource(mapId) { update() }
    }

    private val _location = MutableLiveData<Location>()
    val location: LiveData<Location> get() = _location

    private val _gpsInfo = MutableLiveData<List<GpsDataBlock>>(gpsInfoManager.getBlankInfo())
    val gpsInfo: LiveData<List<GpsDataBlock>> get() = _gpsInfo

    /**
     * Whether the my-location fixes are requested.
     */
    var isLocationOn = false
        private set

    init {
        // A recording left running by an earlier map screen stops taking fixes; its points stay
        // in the cache, offered for continuing (MapFragment.checkInterruptedRecording).
        gpsData.removeCallback(RECORDING_TAG)
        gpsTrackCreator.release()
    }

    /**
     * Opens the map stored as the last opened one if another screen changed it; true then.
     */
    fun refreshOpenedMap(): Boolean {
        if (mapId.value == preferences.lastOpenedMapId) return false
        mapId.value = preferences.lastOpenedMapId
        return true
    }

    fun setState(state: State) {
        _state.value = state
    }

    fun setFollowGps(followGps: FollowGps) {
        if (_followGps.value != followGps) _followGps.value = followGps
    }

    fun setGpsRecordingState(recordingState: GpsRecordingState) {
        _gpsRecordingState.value = recordingState
    }

    /**
     * Shows or hides every figure of the open map: hides them while any is shown.
     */
    fun updateMapFiguresVisibility() {
        val id = mapId.value ?: return
        val visible = figures.value.isNullOrEmpty()
        launch(Dispatchers.IO) {
            figuresRepository.updateMapFiguresVisibility(id, visible)
        }
    }

    /**
     * Starts the fixes (GpsData needs the location permission); each one updates location and
     * the GPS info rows in the chosen units.
     */
    fun startLocationUpdates() {
        gpsData.addCallback(TAG) { _, location ->
            _location.postValue(location)
            _gpsInfo.postValue(gpsInfoManager.getInfo(location))
        }
        gpsData.requestLocationUpdates(false)
        isLocationOn = true
    }

    /**
     * Waypoint details: its coordinates in the chosen system and its elevation in the chosen unit.
     */
    fun getCoordinates(point: MapPoint): String =
        conversionManager.getCoordinate(point.latitude, point.longitude).print(false)

    fun getElevation(wayPoint: WayPoint): String =
        conversionManager.getPrintElevation(wayPoint.coordinate.elevation)

    // Track editing: created, recorded and split tracks stored in the open map, the
    // track actions' changes, and GPS recording.

    /** Whether an interrupted recording left in the cache was offered since the screen opened. */
    var recordingCacheChecked = false

    private fun openMapId() = mapId.value ?: preferences.lastOpenedMapId

    /**
     * Stores a new track of the points in the open map, and returns it; the figures refresh from
     * the database.
     */
    fun saveTrack(name: String, description: String, points: List<MapPoint>): Track {
        val track = Track(
            id = Util.getId(),
            name = name,
            groupId = openMapId(),
            coordinates = points.toMutableList(),
            description = description
        )
        launch(Dispatchers.IO) { figuresRepository.insertFigures(listOf(track)) }
        return track
    }

    fun updateTrackPoints(trackId: String, points: List<MapPoint>) {
        launch(Dispatchers.IO) { figuresRepository.updateTrackPoints(trackId, points) }
    }

    fun updateTrack(track: Track) {
        launch(Dispatchers.IO) { figuresRepository.updateTrack(track) }
    }

    fun deleteTrack(track: Track) {
        launch(Dispatchers.IO) { figuresRepository.deleteTrack(track) }
    }

    /**
     * Replaces the track with its two parts, named after it with (1) and (2).
     */
    fun splitTrack(track: Track, part1: List<MapPoint>, part2: List<MapPoint>) {
        val parts = listOf(part1, part2).mapIndexed { i, points ->
            track.copy(
                id = Util.getId(),
                name = context.getString(R.string.split_part_name, track.name, i + 1),
                coordinates = points.toMutableList(),
                created = System.currentTimeMillis()
            )
        }
        launch(Dispatchers.IO) {
            figuresRepository.deleteTrack(track)
            figuresRepository.insertFigures(parts)
        }
    }

    /**
     * Starts recording, anew or after the points cached by an interrupted recording. The fixes
     * taken from now on come Kalman-filtered; while paused they are dropped, as is the last known
     * fix that seeds the callbacks, whenever it arrives.
     */
    fun startGpsRecording(fromCache: Boolean) {
        if (fromCache) gpsTrackCreator.continueFromCache() else gpsTrackCreator.start()
        val startedAt = SystemClock.elapsedRealtimeNanos()
        gpsData.addCallback(RECORDING_TAG) { _, location ->
            val taken = location.elapsedRealtimeNanos >= startedAt
            if (taken && _gpsRecordingState.value == GpsRecordingState.On) gpsTrackCreator.addPoint(
                MapPoint(location.latitude, location.longitude, location.altitude, Date(location.time))
            )
        }
        gpsData.requestLocationUpdates(true)
        _gpsRecordingState.value = GpsRecordingState.On
    }

    /**
     * Ends recording and drops its points and cache; my location goes on unfiltered.
     */
    fun stopGpsRecording() {
        gpsData.removeCallback(RECORDING_TAG)
        if (isLocationOn) gpsData.requestLocationUpdates(false) else gpsData.stopLocationUpdates()
        gpsTrackCreator.close()
        _gpsRecordingState.value = GpsRecordingState.Off
    }
    // Waypoints and navigation

    /**
     * A new waypoint of the open map at the point, with the default icon of the settings.
     */
    fun newWaypoint(point: MapPoint): WayPoint = WayPoint(
        id = Util.getId(),
        name = "",
        coordinate = point,
        icon = preferences.defaultWaypointIcon,
        groupId = mapId.value ?: preferences.lastOpenedMapId
    )

    /**
     * Stores the waypoint in the open map; the figures refresh from Room and draw it.
     */
    fun saveWaypoint(wayPoint: WayPoint, isNew: Boolean) {
        launch(Dispatchers.IO) {
            if (isNew) figuresRepository.addWaypoint(wayPoint) else figuresRepository.updateWaypoint(wayPoint)
        }
    }

    fun deleteWaypoint(wayPoint: WayPoint) {
        launch(Dispatchers.IO) { figuresRepository.deleteWaypoint(wayPoint) }
    }

    private val navigationTarget = MutableLiveData<MapPoint?>(null)

    /**
     * From my location (null until a fix) to the navigated point, renewed on each fix; null
     * when no navigation runs.
     */
    val navigation: LiveData<NavigationDetails?> = MediatorLiveData<NavigationDetails?>().apply {
        val update = {
            value = navigationTarget.value?.let { NavigationDetails(location.value?.toMapPoint, it) }
        }
        addSource(navigationTarget) { update() }
        addSource(location) { if (navigationTarget.value != null) update() }
    }

    fun startNavigation(point: MapPoint) {
        navigationTarget.value = point
    }

    fun stopNavigation() {
        navigationTarget.value = null
    }

    /**
     * The straight distance of the navigation in the chosen unit; null without a fix.
     */
    fun getNavigationDistance(navigationDetails: NavigationDetails): String? =
        navigationDetails.pointFrom?.let { conversionManager.getPrintDistance(it.distance(navigationDetails.pointTo)) }

    override fun onCleared() {
        super.onCleared()
        gpsData.removeCallback(TAG)
        // Recording keeps its own callback and fixes running.
        if (_gpsRecordingState.value == GpsRecordingState.Off) gpsData.stopLocationUpdates()
    }
}
