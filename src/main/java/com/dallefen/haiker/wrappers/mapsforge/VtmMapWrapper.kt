/*
 * Every tap and long press passes through the listeners mode, which decides which layer handles it
 * and what it selects. Tracks are kept as PathLayers in insertion order, and trackOf maps each
 * line back to its Track for selection and removal. Track dots and the elevation marker share one
 * ItemizedLayer. A dot is found again through its item's String uid. New tracks and edit lines are
 * inserted at the index of tapLayer or trackDotsLayer, so the stacking order holds however many
 * are added. Selection state comes from MapWrapper; this class only builds the VTM selection
 * objects.
 */
package com.dallefen.haiker.wrappers.mapsforge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import app.logger.Lg

import com.dallefen.haiker.creator.figures.VtmFiguresCreator
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.creator.models.MfTrackCreateLine
import com.dallefen.haiker.creator.models.MfTrackCreateMarker
import com.dallefen.haiker.creator.models.TrackCreateData
import com.dallefen.haiker.creator.models.TrackCreateMarker
import com.dallefen.haiker.creator.models.TrackPoint
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.util.GpsData
import com.dallefen.haiker.wrappers.MapWrapper
import com.github.pengrad.mapscaleview.MapScaleView

import org.oscim.android.MapView
import org.oscim.core.BoundingBox
import org.oscim.core.MapPosition
import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.layers.LocationLayer
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.tile.vector.OsmTileLayer
import org.oscim.layers.tile.vector.VectorTileLayer
import org.oscim.layers.tile.vector.labeling.LabelLayer
import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.LineDrawable
import org.oscim.map.Map
import org.oscim.theme.VtmThemes
import org.oscim.tiling.source.mapfile.MapFileTileSource

/**
 * The offline map: wraps one VTM MapView showing a mapsforge .map file (an OfflineMapType) and
 * draws the figures through VtmFiguresCreator, as GoogleMapWrapper does on a GoogleMap.
 *
 * Built like GoogleMapWrapper, with the VTM MapView in place of the GoogleMap: the caller adds
 * the view to its layout, and onDestroyMap destroys it. Layers from the bottom: VTM's event layer,
 * the map file with its labels, tracks (one PathLayer each), the tap handler, waypoints, the
 * created track's line and dots, the navigation line and my location.
 */
class VtmMapWrapper(
    private val context: Context,
    private val mapView: MapView,
    private var mapType: MapType,
    private val preferences: Preferences,
    private val scaleView: MapScaleView? = null,
    private val onTrackClick: ((Track) -> Unit)? = null,
    private val onWaypointClick: ((WayPoint) -> Unit)? = null,
    private val onMapClick: ((MapPoint) -> Unit)? = null,
    private val onCameraPositionChange: ((MapPoint) -> Unit)? = null,
    private val onTrackPointClick: ((TrackCreateMarker) -> Unit)? = null,
    onRangeSelected: ((List<SelectedTrackMarker>) -> Unit)? = null,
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
     * This is also the key of this wrapper's GpsData callback, so removeLocationSource removes
     * only that one.
     */
    val TAG = "VtmMapWrapper"

    val map: Map = mapView.map()
    private val figuresCreator = VtmFiguresCreator(context.resources, map)

    /**
     * Both stay null until a map file opens, and closeMapFile sets them back to null.
     */
    private var tileLayer: VectorTileLayer? = null
    private var labelLayer: LabelLayer? = null

    /**
     * The list is kept in insertion order, which is also the drawing order, so the last entry is
     * the topmost line.
     */
    private val addedTracks = mutableListOf<PathLayer>()
    /** The track each added line draws. */
    private val trackOf = mutableMapOf<PathLayer, Track>()
    /**
     * Layers added before tapLayer lie below it and take taps only after it. Layers added after it
     * take taps first.
     */
    private val tapLayer = TapLayer(map)
    private val waypointsLayer = ItemizedLayer(map, figuresCreator.marker)
    /**
     * This layer also holds the elevation marker next to the created track's dots.
     */
    private val trackDotsLayer = ItemizedLayer(map, figuresCreator.dotMarker)
    private val navigationLayer = VectorLayer(map)
    /**
     * At most one navigation line exists, and addNavigationLine replaces it.
     */
    private var navigationLine: LineDrawable? = null
    private val locationLayer = LocationLayer(map)
    private var elevationMarker: MarkerItem? = null

    /**
     * None is used while a GPS track is recorded, and every tap then passes through unhandled.
     */
    private enum class Listeners { Overview, CreateTrack, SplitTrack, None }

    private var listeners = Listeners.Overview

    /**
     * The order of these adds sets the stacking order above the base map: taps, waypoints, dots,
     * navigation, then my location.
     */
    init {
        map.layers().add(tapLayer)
        map.layers().add(waypointsLayer)
        map.layers().add(trackDotsLayer)
        map.layers().add(navigationLayer)
        // My location stays hidden until showMyLocation enables the layer.
        locationLayer.isEnabled = false
        map.layers().add(locationLayer)

        waypointsLayer.setOnItemGestureListener(object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
            override fun onItemSingleTapUp(index: Int, item: MarkerInterface): Boolean {
                // Outside the overview, returning false leaves waypoint taps unhandled by this
                // layer.
                if (listeners != Listeners.Overview) return false
                selectWaypoint(item as MarkerItem)
                return true
            }

            override fun onItemLongPress(index: Int, item: MarkerInterface) = false
        })
        trackDotsLayer.setOnItemGestureListener(object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
            override fun onItemSingleTapUp(index: Int, item: MarkerInterface): Boolean {
                // An item without a String uid is not a track dot and is left unhandled.
                val dot = findTrackDot(item) ?: return false
                when (listeners) {
                    Listeners.CreateTrack -> {
                        selectTrackPoint(MfTrackCreateMarker(dot))
                        // While creating, the camera follows a tapped point only when the setting
                        // asks for it. While splitting, the camera always follows.
                        if (preferences.centerMapOnPoint) moveCamera(getMapPoint(dot), false)
                    }
                    Listeners.SplitTrack -> {
                        selectTrackPoint(MfTrackCreateMarker(dot))
                        moveCamera(getMapPoint(dot), false)
                    }
                    else -> return false
                }
                return true
            }

            // A long press stands for GoogleMapWrapper's drag start: a range from the selected
            // point to this one, or this point.
            override fun onItemLongPress(index: Int, item: MarkerInterface): Boolean {
                if (listeners != Listeners.CreateTrack) return false
                val dot = findTrackDot(item) ?: return false
                // The value is copied to a local because a mutable property cannot be smart-cast
                // after the null check.
                val selected = selectedTrackMarker
                if (selected != null) {
                    // selectRange does nothing if either point is missing from the created track.
                    // Otherwise it clears the selection and selects the whole span.
                    selectRange(selected, MfTrackCreateMarker(dot))
                } else {
                    selectTrackPoint(MfTrackCreateMarker(dot))
                    moveCamera(getMapPoint(dot), false)
                }
                return true
            }
        })

        map.events.bind(Map.UpdateListener { event, position ->
            if (event == Map.POSITION_EVENT) {
                // The scale view also needs the latitude, because metres per pixel change with
                // latitude on this projection.
                onCameraPositionChange?.invoke(MapPoint(position.latitude, position.longitude))
                scaleView?.update(position.zoom.toFloat(), position.latitude)
            }
            if (event == Map.MOVE_EVENT) onMapManualMove?.invoke()
        })

        // The base map and its labels are opened last, after the other layers already exist.
        setMapType(mapType)
    }

    /**
     * Taps that no marker took: on a track in the overview, else on the map.
     */
    private inner class TapLayer(map: Map) : Layer(map), GestureListener {
        override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
            // Only plain taps are handled here. Other gestures go on to other layers.
            if (g != Gesture.TAP) return false
            when (listeners) {
                Listeners.Overview -> {
                    // Of the lines under the tap, the last added is chosen, which is the one drawn
                    // on top.
                    val line = addedTracks.lastOrNull { it.contains(e.x, e.y) }
                    if (line != null) {
                        selectTrack(line)
                    } else {
                        // A tap on empty map first drops any selection. The screen point is then
                        // turned into coordinates for onMapClick.
                        clearSelection()
                        val point = map.viewport().fromScreenPoint(e.x, e.y)
                        onMapClick?.invoke(MapPoint(point.latitude, point.longitude))
                    }
                }
                // In the editing modes, a tap off any dot only clears the selection.
                Listeners.CreateTrack, Listeners.SplitTrack -> clearSelection()
                Listeners.None -> return false
            }
            return true
        }
    }

    private fun findTrackDot(item: MarkerInterface): MfTrackDot? {
        // A fresh MfTrackDot wraps the same item each time, so later lookups compare ids, not
        // object identity.
        val id = (item as? MarkerItem)?.uid as? String ?: return null
        return MfTrackDot(id, item, trackDotsLayer)
    }

    private fun getMapPoint(dot: MfTrackDot) = MapPoint(dot.item.geoPoint.latitude, dot.item.geoPoint.longitude)

    // Map type

    /**
     * Opens the offline map's file as the base map, with its labels and VTM's default theme; other
     * map types are not drawn here. The camera goes to the map's area when it is elsewhere.
     */
    override fun setMapType(type: MapType) {
        mapType = type
        // Any other map type is only logged. The open file and its layers stay as they are.
        if (type !is OfflineMapType) {
            Lg.d(TAG, "Not an offline map: ${type.name}")
            return
        }
        // The old file's layers are removed and its tile source closed before the new one opens.
        closeMapFile()

        val tileSource = MapFileTileSource()
        tileSource.setMapFile(type.path)
        val layer = OsmTileLayer(map)
        // By this point the previous file is already closed, so on failure the map is left without
        // a base map.
        if (!layer.setTileSource(tileSource)) {
            Lg.e(TAG, "The map file could not be opened: ${type.path}")
            return
        }
        map.setBaseMap(layer)
        tileLayer = layer
        // Index 2 puts the labels just above the base map, which VTM's setBaseMap places right
        // after its event layer.
        labelLayer = LabelLayer(map, layer).also { map.layers().add(2, it) }
        map.setTheme(VtmThemes.DEFAULT)

        val box = tileSource.mapInfo.boundingBox
        if (!box.contains(map.mapPosition.geoPoint)) {
            // setMapPosition here takes a scale, not a zoom level. For example, 1 shl 12 gives
            // 4096, the scale of zoom 12.
            map.setMapPosition(box.centerPoint.latitude, box.centerPoint.longitude, (1 shl START_ZOOM).toDouble())
        }
        map.updateMap(true)
    }

    private fun closeMapFile() {
        labelLayer?.let { map.layers().remove(it) }
        tileLayer?.let {
            map.layers().remove(it)
            // Closing the tile source releases the map file.
            it.tileSource?.close()
        }
        labelLayer = null
        tileLayer = null
    }

    override fun renderMap() {
        map.updateMap(true)
    }

    /**
     * The view as drawn on a canvas.
     */
    override fun getSnapshot(callback: (Bitmap) -> Unit) {
        // The bitmap takes the view's current size. The callback runs at once, on the calling
        // thread.
        val bitmap = Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
        mapView.draw(Canvas(bitmap))
        callback(bitmap)
    }

    // Figures

    override fun addFigures(figures: List<MapFigure>, focusCamera: Boolean) {
        // Each call replaces every figure of the previous call, as in GoogleMapWrapper.
        clear()
        // With no figures, the map stays cleared and the camera stays where it is.
        if (figures.isEmpty()) return

        val positions = mutableListOf<MapPoint>()
        for (figure in figures) {
            when (figure) {
                is WayPoint -> {
                    waypointsLayer.addItem(figuresCreator.createWaypoint(figure))
                    if (focusCamera) positions.add(figure.coordinate)
                }
                is Track -> {
                    addTrack(figure)
                    if (focusCamera) positions.addAll(figure.coordinates)
                }
            }
        }
        // The layer is populated once, after all waypoints are added, not once per item.
        waypointsLayer.populate()
        map.updateMap(true)
        // The camera jumps without animation. A single collected point is shown at zoom 15.
        if (focusCamera) moveCamera(positions, false)
    }

    /**
     * Tracks go below the tap handler, so markers above them take taps first.
     */
    private fun addTrack(track: Track) {
        val line = figuresCreator.createTrack(
            track,
            preferences.getShowTrackStartEndMarkers(),
            preferences.getTrackLineWidth()
        )
        // Inserting at tapLayer's index pushes tapLayer up one. Each new track therefore lands
        // above the earlier ones and below the tap handler.
        map.layers().add(map.layers().indexOf(tapLayer), line)
        trackOf[line] = track
        addedTracks.add(line)
    }

    override fun removeTrack(id: String) {
        // Only the first line with a matching id is removed.
        val line = addedTracks.firstOrNull { trackOf[it]?.id == id } ?: return
        map.layers().remove(line)
        addedTracks.remove(line)
        trackOf.remove(line)
        map.updateMap(true)
    }

    /**
     * Only tracks and waypoints are removed. Dots, edit lines, the navigation line and the
     * elevation marker stay.
     */
    override fun clear() {
        addedTracks.forEach { map.layers().remove(it) }
        addedTracks.clear()
        trackOf.clear()
        waypointsLayer.removeAllItems()
        map.updateMap(true)
    }

    private fun selectTrack(line: PathLayer) {
        val track = trackOf[line] ?: return
        // The callback runs before the selection changes. Assigning selectedMapFigure unselects
        // the previous figure through MapWrapper's setter.
        onTrackClick?.invoke(track)
        selectedMapFigure = MfSelectedTrack(line, track, preferences.getTrackLineWidth()).apply { select() }
        // The camera animates to fit the whole track with 100 px of padding.
        moveCamera(track.coordinates, true, 100)
    }

    private fun selectWaypoint(item: MarkerItem) {
        // The item's uid is expected to hold the WayPoint itself. Any other item is ignored.
        val wayPoint = item.uid as? WayPoint ?: return
        onWaypointClick?.invoke(wayPoint)
        selectedMapFigure = MfSelectedWaypoint(item, waypointsLayer, figuresCreator, wayPoint).apply { select() }
        moveCamera(wayPoint.coordinate, false)
    }

    override fun selectTrackById(id: String) {
        addedTracks.firstOrNull { trackOf[it]?.id == id }?.let { selectTrack(it) }
    }

    override fun selectWaypointById(id: String) {
        // This is a linear search over the waypoint items, comparing the WayPoint ids held in
        // their uids.
        waypointsLayer.itemList.firstOrNull { ((it as MarkerItem).uid as? WayPoint)?.id == id }
            ?.let { selectWaypoint(it as MarkerItem) }
    }

    override fun addNavigationLine(navigationDetails: NavigationDetails) {
        removeNavigationLine()
        // Without a fix, pointFrom is null and no line is drawn, but any previous line has already
        // been removed.
        navigationDetails.pointFrom?.let { pointFrom ->
            navigationLine = LineDrawable(
                listOf(pointFrom.offlineGeoPoint, navigationDetails.pointTo.offlineGeoPoint),
                VtmFiguresCreator.navigationLineStyle
            ).also { navigationLayer.add(it) }
            // The vector layer must be updated before an added or removed line shows.
            navigationLayer.update()
        }
    }

    override fun removeNavigationLine() {
        navigationLine?.let { navigationLayer.remove(it) }
        navigationLine = null
        navigationLayer.update()
    }

    override fun showElevationMarker(mapPoint: MapPoint) {
        // Only one elevation marker exists at a time, and it sits in the track dots layer.
        removeElevationMarker()
        elevationMarker = figuresCreator.createElevationMarker(mapPoint).also {
            trackDotsLayer.addItem(it)
            trackDotsLayer.populate()
        }
        map.render()
    }

    override fun removeElevationMarker() {
        elevationMarker?.let {
            trackDotsLayer.removeItem(it)
            // The marker is removed, the layer repopulated and the map rendered only if a marker
            // exists.
            trackDotsLayer.populate()
            map.render()
        }
        elevationMarker = null
    }

    // Track creation

    override fun selectTrackPoint(marker: TrackCreateMarker) {
        try {
            // A range selection and a single point selection never coexist, so the range is
            // dropped first.
            selectedRange.forEach { it.unselect() }
            selectedRange = emptyList()

            selectedTrackMarker?.unselect()
            // The callback runs after the old point is unselected and before the new one is
            // selected.
            onTrackPointClick?.invoke(marker)

            // Only VTM dots are accepted; any other TrackCreateMarker throws and is logged.
            selectedTrackMarker = MfSelectedTrackPoint((marker as MfTrackCreateMarker).marker, figuresCreator)
            selectedTrackMarker?.select()
        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    override fun createSelectedTrackPoint(trackPoint: TrackPoint): SelectedTrackMarker {
        // selectRange calls this for each point in a range. It wraps the point's VTM dot and
        // leaves selecting to the caller.
        return MfSelectedTrackPoint((trackPoint.marker as MfTrackCreateMarker).marker, figuresCreator)
    }

    override fun addPolyline(trackCreateData: TrackCreateData) {
        trackCreateData.polyline = MfTrackCreateLine(addEditLine(trackCreateData.points.map { it.point }))
        // trackCreateData is kept so selectRange can look up point positions. The GPS form below
        // leaves it as it was.
        this.trackCreateData = trackCreateData
    }

    override fun addPolyline(trackCreateData: GpsTrackCreateData) {
        trackCreateData.polyline = MfTrackCreateLine(addEditLine(trackCreateData.points))
    }

    /**
     * The created track's line, below its dots.
     */
    private fun addEditLine(points: List<MapPoint>): PathLayer {
        val line = PathLayer(map, VtmFiguresCreator.editLineStyle(preferences.getTrackLineWidth()))
        line.setPoints(points.map { it.offlineGeoPoint })
        // Inserting at the dots layer's index puts the line below its dots and above the
        // waypoints.
        map.layers().add(map.layers().indexOf(trackDotsLayer), line)
        return line
    }

    override fun addTrackDot(mapPoint: MapPoint, id: String): MfTrackCreateMarker {
        // The id becomes the item's uid, which lets findTrackDot recover the dot from a tapped
        // item.
        val item = MarkerItem(id, "", "", mapPoint.offlineGeoPoint)
        item.marker = figuresCreator.dotMarker
        trackDotsLayer.addItem(item)
        trackDotsLayer.populate()
        map.render()
        return MfTrackCreateMarker(MfTrackDot(id, item, trackDotsLayer))
    }

    // Camera

    override fun getBoundingBox(): BoundBox {
        // An expansion of 0 adds no margin around the visible area.
        val box = map.getBoundingBox(0)
        return BoundBox(
            wsLat = box.minLatitude,
            enLat = box.maxLatitude,
            wsLon = box.minLongitude,
            enLon = box.maxLongitude
        )
    }

    override fun setBoundingBox(boundingBox: BoundBox) {
        // VTM's BoundingBox takes the south-west latitude and longitude first, then the north-east
        // ones.
        setPosition(BoundingBox(boundingBox.wsLat, boundingBox.wsLon, boundingBox.enLat, boundingBox.enLon))
    }

    private fun setPosition(box: BoundingBox) {
        val position = MapPosition()
        // The position is chosen so the box fills the view's width and height in pixels.
        position.setByBoundingBox(box, map.width, map.height)
        map.setMapPosition(position)
    }

    override fun getCenterCoordinates(): MapPoint {
        val position = map.mapPosition
        return MapPoint(position.latitude, position.longitude)
    }

    override fun moveCamera(point: MapPoint, zoomTo: Boolean) {
        val position = map.mapPosition
        position.setPosition(point.latitude, point.longitude)
        // As on Google: zooms in to 17 only when farther out.
        if (zoomTo && position.zoomLevel < 17) position.setZoomLevel(17)
        map.animator().animateTo(position)
    }

    override fun moveCamera(points: List<MapPoint>, animate: Boolean, padding: Int) {
        try {
            // An empty list leaves the camera unmoved.
            if (points.isEmpty()) return
            // A single point has no extent to fit, so a fixed zoom of 15 is used instead.
            if (points.size == 1) {
                val position = map.mapPosition
                position.setPosition(points.first().latitude, points.first().longitude)
                position.setZoomLevel(15)
                if (animate) map.animator().animateTo(position) else map.setMapPosition(position)
                return
            }
            val box = BoundingBox(points.map { it.offlineGeoPoint })
            if (animate) map.animator().animateTo(box) else setPosition(box)
        } catch (ex: Exception) {
            Lg.exception(ex)
        }
    }

    override fun follow(point: MapPoint, bearing: Float, rotateMap: Boolean) {
        val position = map.mapPosition
        position.setPosition(point.latitude, point.longitude)
        // The map bearing is the negative of the heading, so the direction of travel points up.
        // For example, a heading of 90 (east) gives a bearing of -90.
        if (rotateMap) position.setBearing(-bearing)
        map.animator().animateTo(position)
    }

    override fun zoomIn() {
        // A factor of 2.0 doubles the scale, which is one zoom level in. A factor of 0.5 is one
        // level out. The pivot at 0, 0 keeps the view centre fixed.
        map.animator().animateZoom(ZOOM_MS, 2.0, 0f, 0f)
    }

    override fun zoomOut() {
        map.animator().animateZoom(ZOOM_MS, 0.5, 0f, 0f)
    }

    // Listeners

    override fun setOverviewListeners() {
        // Only a field changes here. The gesture listeners set in init read it on every tap.
        listeners = Listeners.Overview
    }

    override fun setCreateTrackListeners() {
        listeners = Listeners.CreateTrack
    }

    override fun setSplitTrackListeners() {
        listeners = Listeners.SplitTrack
    }

    override fun setCreateGpsTrackListeners() {
        // While a GPS track is recorded, no tap or long press is handled.
        listeners = Listeners.None
    }

    // My location

    override fun showMyLocation() {
        // The layer stays disabled until this call, even when fixes already arrive.
        locationLayer.isEnabled = true
        map.render()
    }

    override fun setLocationSource(gpsData: GpsData) {
        // Each fix moves the location marker, and the accuracy is passed along with the position.
        gpsData.addCallback(TAG) { _, location ->
            locationLayer.setPosition(location.latitude, location.longitude, location.accuracy)
            map.render()
        }
    }

    override fun removeLocationSource(gpsData: GpsData) {
        gpsData.removeCallback(TAG)
    }

    override fun onDestroyMap(gpsData: GpsData) {
        // The callback is removed before the view is destroyed, so no later fix renders a
        // destroyed map.
        removeLocationSource(gpsData)
        mapView.onDestroy()
    }

    private companion object {
        /**
         * This is the zoom used when a newly opened map file does not contain the current
         * position.
         */
        const val START_ZOOM = 12
        /**
         * This is the duration in milliseconds of the zoom button animations.
         */
        const val ZOOM_MS = 300L
    }
}
