/*
 * Adapts a GoogleMap to the MapWrapper contract. It draws waypoints, tracks, a navigation line, an
 * elevation marker and track-creation dots, and it moves and limits the camera. It switches
 * between built-in Google base maps and online tile overlays, and it sends taps and drags to the
 * constructor callbacks. Figures drawn by addFigures are kept in two lists, and each one's tag
 * holds its model object, so that clear, removeTrack and the select-by-id methods can find them
 * again. The four set*Listeners methods each replace the click and drag handlers of the one
 * before. Construction installs the overview handlers and applies the initial map type.
 */
package com.dallefen.haiker.wrappers

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log

import app.logger.FirebaseLogger
import app.logger.Lg

import com.dallefen.haiker.creator.figures.GoogleFiguresCreator
import com.dallefen.haiker.creator.models.GoogleTrackCreateLine
import com.dallefen.haiker.creator.models.GoogleTrackCreateMarker
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.creator.models.TrackCreateData
import com.dallefen.haiker.creator.models.TrackCreateMarker
import com.dallefen.haiker.creator.models.TrackPoint
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.extension.cameraToBBox
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedTrack
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.SelectedTrackPoint
import com.dallefen.haiker.model.SelectedWaypoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.CachedTileProvider
import com.dallefen.haiker.tiles.CustomUrlTileProvider
import com.dallefen.haiker.tiles.GoogleMapType
import com.dallefen.haiker.tiles.HighQualityTileProvider
import com.dallefen.haiker.tiles.LoadingTileProvider
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.OnlineMapType
import com.dallefen.haiker.util.GpsData
import com.dallefen.haiker.util.mapcache.MapCache
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider

import java.util.Date

/**
 * All callbacks are optional, and a null one is simply skipped. Six of them go to MapWrapper,
 * while scaleView and onMapManualMove are used only in this class.
 */
class GoogleMapWrapper(
    private val context: Context,
    private val map: GoogleMap,
    private var mapType: MapType,
    private val preferences: Preferences,
    private val scaleView: MapScaleView? = null,
    private val onTrackClick: ((Track) -> Unit)? = null,
    private val onWaypointClick: ((WayPoint) -> Unit)? = null,
    private val onMapClick: ((MapPoint) -> Unit)? = null,
    private val onCameraPositionChange: ((MapPoint) -> Unit)? = null,
    private val onTrackPointClick: ((TrackCreateMarker) -> Unit)? = null,
    private val onRangeSelected: ((List<SelectedTrackMarker>) -> Unit)? = null,
    private val onMapManualMove: (() -> Unit)? = null,
) : MapWrapper(
    onTrackClick,
    onWaypointClick,
    onMapClick,
    onCameraPositionChange,
    onTrackPointClick,
    onRangeSelected
) {
    /**
     * Serves as the log tag and as the key under which setLocationSource registers and
     * removeLocationSource removes the GpsData callback, so both calls must use the same key.
     */
    val TAG = "GoogleMapWrapper"

    /**
     * Upper zoom limit enforced by the camera-move listener and by zoomIn. setMapType replaces it
     * with the map's own maximum for Google types, or with the type's maximum for online types.
     */
    private var maxZoomLevel = map.maxZoomLevel

    /**
     * Holds only the waypoint markers added by addFigures, each tagged with its WayPoint.
     * Track-creation dots and the elevation marker are kept elsewhere.
     */
    private val addedMarkers = mutableListOf<Marker>()
    /**
     * Holds only track polylines added by addFigures, each tagged with its Track, which the id
     * lookups read back.
     */
    private val addedLines = mutableListOf<Polyline>()
    private var navigationLine: Polyline? = null
    private var elevationMarker: Marker? = null

    /**
     * The online tile layer, drawn at zIndex -1 so that it sits above the loading layer and below
     * the drawn figures.
     */
    private var selectedTileOverlay: TileOverlay? = null

    /**
     * Placeholder tile layer at zIndex -2. It is created once and kept across online types, and it
     * is removed only when a Google type is chosen.
     */
    private var loadingTileOverlay: TileOverlay? = null

    init {
        map.uiSettings.isMyLocationButtonEnabled = false
        map.setOnCameraMoveListener {
            val target = map.cameraPosition.target
            onCameraPositionChange?.let { it(MapPoint(target.latitude, target.longitude)) }

            scaleView?.update(map.cameraPosition.zoom.toFloat(), target.latitude)

            // Pulls the camera back when a gesture overshoots the limit. For example, with a limit
            // of 18, a pinch to 18.4 is snapped to 18.
            if (map.cameraPosition.zoom > maxZoomLevel) map.moveCamera(CameraUpdateFactory.zoomTo(maxZoomLevel))
        }
        // Updates the scale bar once more after movement stops, so that it shows the final zoom.
        map.setOnCameraIdleListener {

            val cameraPosition = map.cameraPosition
            val target = cameraPosition.target
            scaleView?.update(cameraPosition.zoom, target.latitude)
        }
        // Only user gestures trigger onMapManualMove, so camera moves made by code, such as
        // follow, do not report a manual move.
        map.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                onMapManualMove?.invoke()
            }
        }
        setOverviewListeners()
        map.uiSettings.isAllGesturesEnabled = true
        map.uiSettings.isCompassEnabled = true

        // Applies the constructor's type through the same path as later changes, which also sets
        // maxZoomLevel.
        setMapType(mapType)
    }

    /**
     * The tag must be a WayPoint, or the cast throws and is logged, and nothing is selected. The
     * callback runs before the new selection replaces selectedMapFigure.
     */
    private fun selectWaypoint(marker: Marker) {
        try {
            val wp = marker.tag as WayPoint
            onWaypointClick?.let { it(wp) }
            selectedMapFigure = SelectedWaypoint(marker, wp)
            selectedMapFigure?.select()
            moveCamera(wp.coordinate, false)
        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    /**
     * Clears any range selection and the previous single point before marking the new one. Only
     * GoogleTrackCreateMarker works here; any other type fails the cast and is logged.
     */
    override fun selectTrackPoint(marker: TrackCreateMarker) {
        try {
            selectedRange.forEach { it.unselect() }
            selectedRange = emptyList()

            selectedTrackMarker?.unselect()
            onTrackPointClick?.let { it(marker) }

            val googleMarker = (marker as GoogleTrackCreateMarker).marker
            selectedTrackMarker = SelectedTrackPoint(marker.id, googleMarker)
            selectedTrackMarker?.select()
        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    /**
     * The previous line is always removed first. When pointFrom is null, the old line disappears
     * and nothing new is drawn.
     */
    override fun addNavigationLine(navigationDetails: NavigationDetails) {
        navigationLine?.remove()
        navigationDetails.pointFrom?.let { pointFrom ->
            val polylineOptions = GoogleFiguresCreator.getNavigationLine(listOf(pointFrom, navigationDetails.pointTo))

            navigationLine = map.addPolyline(polylineOptions).also {
                it.tag = "NavigationDetails"
            }
        }
    }

    override fun removeNavigationLine() {
        navigationLine?.remove()
    }

    /**
     * Maps the visible region's southwest corner to the ws fields and its northeast corner to the
     * en fields.
     */
    override fun getBoundingBox(): BoundBox {
        val bbox = map.projection.visibleRegion.latLngBounds
        return BoundBox(
            wsLat = bbox.southwest.latitude,
            enLat = bbox.northeast.latitude,
            wsLon = bbox.southwest.longitude,
            enLon = bbox.northeast.longitude
        )
    }

    override fun setBoundingBox(boundingBox: BoundBox) {
        map.cameraToBBox(boundingBox)
    }

    /**
     * Fits the camera to the whole track with 100 px of padding, animated. A polyline whose tag is
     * not a Track fails the cast, which is logged.
     */
    private fun selectTrack(line: Polyline) {
        try {
            val track = line.tag as Track
            onTrackClick?.let { it(track) }

            selectedMapFigure = SelectedTrack(line, track, preferences.getTrackLineWidth())
            selectedMapFigure?.select()

            moveCamera(track.coordinates, true, 100)
        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    /**
     * The safe cast skips lines with other tags, only the first match is removed, and an unknown
     * id changes nothing.
     */
    override fun removeTrack(id: String) {
        try {
            val item = addedLines.firstOrNull {
                val track = it.tag as? Track
                track?.id == id
            }
            item?.remove()
            item?.let { addedLines.remove(it) }
        } catch (ex: Exception) {
            Lg.exception(ex)
        }

    }

    /**
     * Logs every line's tag before the lookup. The hard cast means any line whose tag is not a
     * Track throws, and the exception is logged.
     */
    override fun selectTrackById(id: String) {
        try {
            for (line in addedLines) {
                val name = line.tag?.toString() ?: "Empty tag"
                Log.d(TAG, name)
            }

            val line = addedLines.firstOrNull { (it.tag as Track).id == id }
            if (line != null) {
                selectTrack(line)
            }
        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    /**
     * Failures here go to FirebaseLogger rather than Lg.
     */
    override fun selectWaypointById(id: String) {
        try {
            val marker = addedMarkers.firstOrNull { (it.tag as WayPoint).id == id }
            if (marker != null) {
                selectWaypoint(marker)
            }
        } catch (ex: Exception) {
            FirebaseLogger.logException(ex)
        }
    }

    /**
     * The current online overlay is removed at once, while a new one for an online type is added
     * only after the delay.
     */
    override fun setMapType(type: MapType) {
        Log.d(TAG, "Setting map type")
        mapType = type
        selectedTileOverlay?.remove()
        selectedTileOverlay = null
        when (type) {
            is GoogleMapType -> {
                // Built-in types draw their own base map, so the loading placeholder is dropped.
                map.mapType = type.id
                maxZoomLevel = map.maxZoomLevel
                loadingTileOverlay?.remove()
                loadingTileOverlay = null
            }
            is OnlineMapType -> {
                // Turns off Google's base tiles so that only the custom overlays show.
                map.mapType = GoogleMap.MAP_TYPE_NONE
                maxZoomLevel = type.maxZoomLevel

                // Handler() binds to the calling thread's Looper, so this method has to run on a
                // thread that has one; the tile setup runs there 500 ms later.
                Handler().postDelayed({
                    // A type chosen after this one has replaced it in the meantime.
                    if (mapType != type) return@postDelayed
                    // Add custom tiles
                    var tileProvider: TileProvider = CachedTileProvider(
                        context,
                        CustomUrlTileProvider(type.url),
                        MapCache(type.name, preferences.getOnlineMapCacheTtl()),
                        preferences.getHighOnlineMapQuality()
                    )
                    // Wraps the cached provider when high quality is on. The same flag is also
                    // passed into CachedTileProvider.
                    if (preferences.getHighOnlineMapQuality()) {
                        tileProvider = HighQualityTileProvider(context, tileProvider)
                    }

                    // Added only once, so repeated switches between online types reuse the same
                    // placeholder layer.
                    if (loadingTileOverlay == null) {
                        loadingTileOverlay = map.addTileOverlay(
                            TileOverlayOptions()
                                .tileProvider(LoadingTileProvider(context))
                                .zIndex(-2f)
                        )
                    }
                    // The same type chosen twice within the delay leaves an overlay to replace.
                    selectedTileOverlay?.remove()
                    selectedTileOverlay = map.addTileOverlay(
                        TileOverlayOptions()
                            .tileProvider(tileProvider)
                            .zIndex(-1f)
                    )

                    // Clamps the camera after a switch to a type with a lower limit. For example,
                    // at zoom 19 with a limit of 17, the camera is moved to 17; maxZoomLevel
                    // equals type.maxZoomLevel here, because the check above confirmed this type
                    // is still current.
                    val zoom = map.cameraPosition.zoom
                    if (zoom > type.maxZoomLevel) map.moveCamera(CameraUpdateFactory.zoomTo(maxZoomLevel))

                }, 500)
            }
        }
    }

    override fun renderMap() {

    }

    /**
     * Enabling the my-location layer throws SecurityException without location permission; that
     * case is caught and printed.
     */
    override fun showMyLocation() {
        try {
            if (!map.isMyLocationEnabled) map.isMyLocationEnabled = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * With zoomTo, the camera goes to at least zoom 17. From 12 it animates to 17, while at 18 it
     * only re-centres and stays at 18.
     */
    override fun moveCamera(point: MapPoint, zoomTo: Boolean) {
        map.animateCamera(
            if (zoomTo) {
                if (map.cameraPosition.zoom < 17)
                    CameraUpdateFactory.newLatLngZoom(point.geoPoint, 17f)
                else
                    CameraUpdateFactory.newLatLng(point.geoPoint)
            } else {
                CameraUpdateFactory.newLatLng(point.geoPoint)
            }
        )
    }

    /**
     * Starts from the current camera so that zoom and tilt are kept. The bearing changes only when
     * rotateMap is true.
     */
    override fun follow(point: MapPoint, bearing: Float, rotateMap: Boolean) {
        var position = CameraPosition.Builder(map.cameraPosition)
            .target(point.geoPoint)

        if (rotateMap) position = position.bearing(bearing)
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position.build()))
    }

    /**
     * An empty list does nothing. A single point uses a fixed zoom of 15, because bounds around
     * one point have no size to fit. Errors from building or applying the update are logged.
     */
    override fun moveCamera(points: List<MapPoint>, animate: Boolean, padding: Int) {
        try {
            if (points.isEmpty()) return
            val geoPoints = points.map { it.geoPoint }

            val builder = LatLngBounds.Builder()
            for (point in geoPoints) builder.include(point)
            val bounds = builder.build()
            val update = if (points.size == 1)
                CameraUpdateFactory.newLatLngZoom(geoPoints.first(), 15f)
            else
                CameraUpdateFactory.newLatLngBounds(bounds, padding)

            if (animate) map.animateCamera(update) else map.moveCamera(update)

        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    /**
     * Always clears the earlier figures first, so an empty list just empties the map without
     * moving the camera. A waypoint whose marker could not be added is left out of the framing,
     * and figures that are neither WayPoint nor Track are ignored.
     */
    override fun addFigures(figures: List<MapFigure>, focusCamera: Boolean) {
        clear()
        if (figures.isEmpty()) return

        val positions = mutableListOf<MapPoint>()
        for (figure in figures) {
            when (figure) {
                is WayPoint -> {
                    val marker = addWaypoint(figure)
                    if (marker != null) {
                        addedMarkers.add(marker)
                        if (focusCamera) positions.add(figure.coordinate)
                    }
                }
                is Track -> {
                    addedLines.add(addTrack(figure))
                    if (focusCamera) positions.addAll(figure.coordinates)
                }
            }
        }
        if (focusCamera) moveCamera(positions, false)
    }

    /**
     * addMarker can return null. The tag lets selection and id lookup recover the WayPoint from
     * the marker.
     */
    private fun addWaypoint(wayPoint: WayPoint): Marker? {
        val marker = map.addMarker(GoogleFiguresCreator.createWaypoint(wayPoint))
        marker?.let { it.tag = wayPoint }
        return marker
    }

    /**
     * clickable(true) is needed for the overview polyline-click handler to fire for this track.
     */
    private fun addTrack(track: Track): Polyline {
        val line = map.addPolyline(
            GoogleFiguresCreator.createTrack(
                track,
                preferences.getShowTrackStartEndMarkers(),
                preferences.getTrackLineWidth()
            )
            .clickable(true)
        )
        line.tag = track
        return line
    }

    /**
     * Removes only the figures from addFigures. The navigation line, the elevation marker and the
     * track-creation polylines stay.
     */
    override fun clear() {
        for (marker in addedMarkers) {
            marker.remove()
        }

        for (line in addedLines) {
            line.remove()
        }
        addedMarkers.clear()
        addedLines.clear()
    }

    /**
     * A step that would pass the limit is refused entirely. At 17.5 with a limit of 18, the target
     * of 18.5 is too high, so nothing happens. zoomOut has no such check.
     */
    override fun zoomIn() {
        val zoomTo = map.cameraPosition.zoom + 1
        if (zoomTo <= maxZoomLevel) {
            map.animateCamera(CameraUpdateFactory.zoomTo(zoomTo))
        }
    }

    override fun zoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom - 1))
    }

    override fun getSnapshot(callback: (Bitmap) -> Unit) {
        map.snapshot { bitmap ->
            callback(bitmap)
        }
    }

    /**
     * Altitude is fixed at 0.0, and the timestamp is the time of the call.
     */
    override fun getCenterCoordinates(): MapPoint {
        return MapPoint(map.cameraPosition.target.latitude, map.cameraPosition.target.longitude, 0.0, Date())
    }

    /**
     * Kept as trackCreateData so that the drag listener can look up each dot's stored position by
     * id.
     */
    override fun addPolyline(trackCreateData: TrackCreateData) {
        val polyline = map.addPolyline(GoogleFiguresCreator.getPolyline(trackCreateData.points.map { it.point }))
        trackCreateData.polyline = GoogleTrackCreateLine(polyline)
        this.trackCreateData = trackCreateData
    }

    /**
     * Unlike the other overload, this one does not store the data on the wrapper.
     */
    override fun addPolyline(trackCreateData: GpsTrackCreateData) {
        val polyline = map.addPolyline(GoogleFiguresCreator.getPolyline(trackCreateData.points))
        trackCreateData.polyline = GoogleTrackCreateLine(polyline)
    }

    /**
     * The id tag is what the drag listener matches against the track points. The !! throws if
     * addMarker returned null.
     */
    override fun addTrackDot(mapPoint: MapPoint, id: String): GoogleTrackCreateMarker {
        val marker = map.addMarker(GoogleFiguresCreator.getTrackDot(mapPoint.geoPoint))
        marker?.let {
            it.tag = id
        }

        return GoogleTrackCreateMarker(marker!!)
    }

    /**
     * Marker taps return true to consume the event, so the map's default marker-tap behaviour does
     * not run. Only markers with the WAYPOINT snippet are selected, and a tap on empty map clears
     * the selection before reporting the point.
     */
    override fun setOverviewListeners() {
        map.setOnPolylineClickListener { selectTrack(it) }
        map.setOnMarkerClickListener { marker ->
            if (marker.snippet == GoogleFiguresCreator.MarkerTag.WAYPOINT.name) {
                selectWaypoint(marker)
            }
            true
        }
        map.setOnMapClickListener { latLng ->
            clearSelection()
            onMapClick?.let { it(MapPoint(latLng.latitude, latLng.longitude)) }
        }
        map.setOnMarkerDragListener(null)
    }

    /**
     * Only dots with the TRACKPOINT snippet respond. Centring on the tapped dot depends on the
     * centerMapOnPoint preference.
     */
    override fun setCreateTrackListeners() {
        map.setOnPolylineClickListener(null)

        map.setOnMarkerClickListener { marker ->
            if (marker.snippet == GoogleFiguresCreator.MarkerTag.TRACKPOINT.name) {
                selectTrackPoint(GoogleTrackCreateMarker(marker))
                if (preferences.centerMapOnPoint) moveCamera(
                    getMapPoint(marker),
                    false
                )
            }
            true
        }
        // The tap goes to the screen, which adds a point there or moves the selected one.
        map.setOnMapClickListener { latLng ->
            onMapClick?.let { it(MapPoint(latLng.latitude, latLng.longitude)) }
        }
        // Dragging never moves a dot: every drag event puts it back at the stored point position.
        // A drag start instead selects a range from the already selected dot to this one, or
        // selects this dot if none is selected.
        map.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            var originalLatLng: LatLng? = null
            override fun onMarkerDragStart(marker: Marker) {
                try {
                    if (marker.snippet == GoogleFiguresCreator.MarkerTag.TRACKPOINT.name) {
                        // Finds the stored position by comparing the marker's id tag with the ids
                        // of the track points.
                        originalLatLng = trackCreateData?.points?.firstOrNull { it.id == marker.tag }?.point?.geoPoint

                        originalLatLng?.let {
                            marker.position = it
                        }

                        if (selectedTrackMarker != null) {
                            selectRange(
                                selectedTrackMarker!!,
                                GoogleTrackCreateMarker(marker),
                            )
                        } else {
                            selectTrackPoint(GoogleTrackCreateMarker(marker))
                            moveCamera(getMapPoint(marker), false)
                        }

                    }
                } catch (ex: Exception) {
                    Lg.exception(ex)
                }
            }

            override fun onMarkerDrag(marker: Marker) {
                originalLatLng?.let {
                    marker.position = it
                }
            }

            override fun onMarkerDragEnd(marker: Marker) {
                originalLatLng?.let {
                    marker.position = it
                }
                // Reset so that the next drag starts without the previous dot's position.
                originalLatLng = null
            }
        })
    }

    /**
     * In split mode a dot can be chosen and centred, a tap on empty map clears the selection, and
     * dragging is disabled.
     */
    override fun setSplitTrackListeners() {
        map.setOnPolylineClickListener(null)
        map.setOnMarkerClickListener { marker ->
            if (marker.snippet == GoogleFiguresCreator.MarkerTag.TRACKPOINT.name) {
                selectTrackPoint(GoogleTrackCreateMarker(marker))
                moveCamera(getMapPoint(marker), false)
            }
            true
        }
        map.setOnMapClickListener {
            clearSelection()
        }
        map.setOnMarkerDragListener(null)
    }

    /**
     * Removes all four handlers, so taps and drags have no effect while a GPS track is being
     * recorded.
     */
    override fun setCreateGpsTrackListeners() {
        map.setOnPolylineClickListener(null)
        map.setOnMarkerClickListener(null)
        map.setOnMapClickListener(null)
        map.setOnMarkerDragListener(null)
    }

    /**
     * Keeps at most one elevation marker by removing the old one before adding the new one.
     */
    override fun showElevationMarker(mapPoint: MapPoint) {
        removeElevationMarker()
        elevationMarker = map.addMarker(GoogleFiguresCreator.getElevationMarker(mapPoint.geoPoint))
    }

    override fun removeElevationMarker() {
        elevationMarker?.remove()
        elevationMarker = null
    }

    /**
     * Wraps the point's Google marker without calling select, so the caller decides when to
     * highlight it.
     */
    override fun createSelectedTrackPoint(trackPoint: TrackPoint): SelectedTrackMarker {
        val marker = (trackPoint.marker as GoogleTrackCreateMarker).marker
        return SelectedTrackPoint(trackPoint.id, marker)
    }

    /**
     * The map calls activate when it needs location updates, and each GpsData fix is then
     * forwarded to the my-location layer until deactivate removes the callback.
     */
    override fun setLocationSource(gpsData: GpsData) {
        map.setLocationSource(object : LocationSource {
            override fun activate(listener: LocationSource.OnLocationChangedListener) {
                gpsData.addCallback(TAG) { _, location ->
                    listener.onLocationChanged(location)
                }
            }

            override fun deactivate() {
                gpsData.removeCallback(TAG)
            }
        })
    }

    /**
     * Removes the callback directly as well as detaching the source.
     */
    override fun removeLocationSource(gpsData: GpsData) {
        map.setLocationSource(null)
        gpsData.removeCallback(TAG)
    }

    /**
     * On destroy, only the location source is detached; drawn figures and overlays are not removed
     * here.
     */
    override fun onDestroyMap(gpsData: GpsData) {
        removeLocationSource(gpsData)
    }
}
