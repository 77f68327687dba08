package com.dallefen.haiker.wrappers

import android.graphics.Bitmap

import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.creator.models.TrackCreateData
import com.dallefen.haiker.creator.models.TrackCreateMarker
import com.dallefen.haiker.creator.models.TrackPoint
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedMapFigure
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.util.GpsData
import com.google.android.gms.maps.model.Marker

/**
 * A map engine as the app uses it: figures, camera, track creation and splitting, GPS. Holds the
 * selection, which is the same for every engine.
 */
abstract class MapWrapper(
    // The engines call these themselves; only a range selection is reported from here.
    onTrackClick: ((Track) -> Unit)?,
    onWaypointClick: ((WayPoint) -> Unit)?,
    onMapClick: ((MapPoint) -> Unit)?,
    onCameraPositionChange: ((MapPoint) -> Unit)?,
    onTrackPointClick: ((TrackCreateMarker) -> Unit)?,
    private val onRangeSelected: ((List<SelectedTrackMarker>) -> Unit)?
) {
    /**
     * The selected track or waypoint. Setting another one unselects the previous one first.
     */
    protected var selectedMapFigure: SelectedMapFigure? = null
        set(value) {
            field?.unselect()
            field = value
        }

    // A field without accessors, so its getter does not clash with getSelectedTrackMarker().
    @JvmField
    protected var selectedTrackMarker: SelectedTrackMarker? = null

    protected var selectedRange: List<SelectedTrackMarker> = emptyList()

    /**
     * The track being created, so a drag can find a point's stored position by the marker's id.
     */
    protected var trackCreateData: TrackCreateData? = null

    fun getSelectedTrackMarker(): SelectedTrackMarker? = selectedTrackMarker

    fun clearSelection() {
        selectedMapFigure = null
        selectedTrackMarker?.unselect()
        selectedTrackMarker = null
        selectedRange.forEach { it.unselect() }
        selectedRange = emptyList()
    }

    /**
     * Selects the points of the created track from [from] to [to], both included and in either
     * order, in place of the single selection. Does nothing if either is not in the track.
     */
    protected fun selectRange(from: SelectedTrackMarker, to: TrackCreateMarker) {
        val points = trackCreateData?.points ?: return
        val start = points.indexOfFirst { it.id == from.id }
        val end = points.indexOfFirst { it.id == to.id }
        if (start < 0 || end < 0) return

        clearSelection()
        selectedRange = points.subList(minOf(start, end), maxOf(start, end) + 1)
            .map { createSelectedTrackPoint(it).apply { select() } }
        onRangeSelected?.invoke(selectedRange)
    }

    protected fun getMapPoint(marker: Marker) = MapPoint(marker.position.latitude, marker.position.longitude)

    abstract fun selectTrackPoint(marker: TrackCreateMarker)
    abstract fun createSelectedTrackPoint(trackPoint: TrackPoint): SelectedTrackMarker
    abstract fun selectTrackById(id: String)
    abstract fun selectWaypointById(id: String)

    abstract fun addFigures(figures: List<MapFigure>, focusCamera: Boolean)
    abstract fun removeTrack(id: String)
    abstract fun clear()
    abstract fun addNavigationLine(navigationDetails: NavigationDetails)
    abstract fun removeNavigationLine()
    abstract fun showElevationMarker(mapPoint: MapPoint)
    abstract fun removeElevationMarker()

    abstract fun addPolyline(trackCreateData: TrackCreateData)
    abstract fun addPolyline(trackCreateData: GpsTrackCreateData)
    abstract fun addTrackDot(mapPoint: MapPoint, id: String): TrackCreateMarker

    abstract fun setMapType(type: MapType)
    abstract fun renderMap()
    abstract fun getSnapshot(callback: (Bitmap) -> Unit)

    abstract fun getBoundingBox(): BoundBox
    abstract fun setBoundingBox(boundingBox: BoundBox)
    abstract fun getCenterCoordinates(): MapPoint
    abstract fun moveCamera(point: MapPoint, zoomTo: Boolean)
    abstract fun moveCamera(points: List<MapPoint>, animate: Boolean, padding: Int = 50)
    abstract fun follow(point: MapPoint, bearing: Float, rotateMap: Boolean)
    abstract fun zoomIn()
    abstract fun zoomOut()

    abstract fun setOverviewListeners()
    abstract fun setCreateTrackListeners()
    abstract fun setSplitTrackListeners()
    abstract fun setCreateGpsTrackListeners()

    abstract fun showMyLocation()
    abstract fun setLocationSource(gpsData: GpsData)
    abstract fun removeLocationSource(gpsData: GpsData)
    abstract fun onDestroyMap(gpsData: GpsData)
}
