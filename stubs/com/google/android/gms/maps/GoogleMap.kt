// Stand-in for GoogleMap of the Google Maps SDK for Android (com.google.android.gms:play-services-maps).
// The SDK draws only through Google Play services, which no machine running this project has. This
// map keeps what the code adds (markers, polylines, tile overlays) in lists a run or test can read,
// moves its camera at once (animateCamera has no frames), reports camera moves to the listeners and
// has its MapView draw the figures. Tests stand in for the user through performMapClick,
// performMarkerClick, performPolylineClick, performMarkerDrag and performCameraMove.
package com.google.android.gms.maps

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

class GoogleMap internal constructor(private val view: MapView) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val markerList = mutableListOf<Marker>()
    private val polylineList = mutableListOf<Polyline>()
    private val tileOverlayList = mutableListOf<TileOverlay>()

    /** What is on the map, in the order it was added. */
    val markers: List<Marker> get() = markerList.toList()
    val polylines: List<Polyline> get() = polylineList.toList()
    val tileOverlays: List<TileOverlay> get() = tileOverlayList.toList()

    val uiSettings = UiSettings()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f)
        private set

    val maxZoomLevel: Float get() = MAX_ZOOM

    /** One of the MAP_TYPE_ constants; MapView paints a different ground for each. */
    var mapType: Int = MAP_TYPE_NORMAL
        set(value) {
            field = value
            redraw()
        }

    val projection: Projection
        get() = Projection(cameraPosition, view.width, view.height, view.resources.displayMetrics.density)

    private var cameraMoveStartedListener: OnCameraMoveStartedListener? = null
    private var cameraMoveListener: OnCameraMoveListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var mapClickListener: OnMapClickListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var markerDragListener: OnMarkerDragListener? = null
    private var polylineClickListener: OnPolylineClickListener? = null
    private var mapLoadedCallback: OnMapLoadedCallback? = null

    private var locationSource: LocationSource? = null
    private var activeLocationSource: LocationSource? = null

    /** The last location the active LocationSource reported, drawn as a dot. */
    var myLocation: Location? = null
        private set

    /** Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION, else throws SecurityException. */
    var isMyLocationEnabled: Boolean = false
        set(value) {
            if (value) {
                val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .any { view.context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
                if (!granted) throw SecurityException("the my-location layer needs a location permission")
            }
            if (field == value) return
            field = value
            if (value) activateLocationSource() else deactivateLocationSource()
        }

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also {
        markerList.add(it)
        redraw()
    }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(this, options).also {
        polylineList.add(it)
        redraw()
    }

    fun addTileOverlay(options: TileOverlayOptions): TileOverlay? = TileOverlay(this, options).also {
        tileOverlayList.add(it)
        redraw()
    }

    fun clear() {
        markerList.clear()
        polylineList.clear()
        tileOverlayList.clear()
        redraw()
    }

    fun moveCamera(update: CameraUpdate) = changeCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)

    /** Moves straight to the end of the animation. */
    fun animateCamera(update: CameraUpdate) = changeCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        cameraMoveStartedListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        cameraMoveListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {
        markerDragListener = listener
    }

    fun setOnPolylineClickListener(listener: OnPolylineClickListener?) {
        polylineClickListener = listener
    }

    /** Called once, on the main looper, as soon as the MapView has a size to draw in. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        mapLoadedCallback = callback
        if (view.width > 0 && view.height > 0) mainHandler.post { fireMapLoaded() }
    }

    fun setLocationSource(source: LocationSource?) {
        deactivateLocationSource()
        locationSource = source
        if (isMyLocationEnabled) activateLocationSource()
    }

    /** Draws the MapView into a bitmap and hands it over on the main looper. */
    fun snapshot(callback: SnapshotReadyCallback) {
        mainHandler.post {
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            callback.onSnapshotReady(bitmap)
        }
    }

    /** A tap on the map away from any figure. */
    fun performMapClick(latLng: LatLng) {
        mapClickListener?.onMapClick(latLng)
    }

    /**
     * A tap on [marker]. Unless the listener consumes it (returns true), the camera centres on
     * the marker. Returns whether the listener consumed it.
     */
    fun performMarkerClick(marker: Marker): Boolean {
        val consumed = markerClickListener?.onMarkerClick(marker) ?: false
        if (!consumed) animateCamera(CameraUpdateFactory.newLatLng(marker.position))
        return consumed
    }

    /** A tap on [polyline]; only clickable lines report it. */
    fun performPolylineClick(polyline: Polyline) {
        if (polyline.isClickable) polylineClickListener?.onPolylineClick(polyline)
    }

    /** A long press and drag of [marker] to [to]; only draggable markers move. */
    fun performMarkerDrag(marker: Marker, to: LatLng) {
        if (!marker.isDraggable) return
        markerDragListener?.onMarkerDragStart(marker)
        marker.position = to
        markerDragListener?.onMarkerDrag(marker)
        markerDragListener?.onMarkerDragEnd(marker)
    }

    /** A pan or pinch by the user, reported with REASON_GESTURE; ignored when gestures are off. */
    fun performCameraMove(update: CameraUpdate) {
        if (uiSettings.isAllGesturesEnabled) changeCamera(update, OnCameraMoveStartedListener.REASON_GESTURE)
    }

    internal fun redraw() = view.postInvalidate()

    internal fun removeMarker(marker: Marker) {
        if (markerList.remove(marker)) redraw()
    }

    internal fun removePolyline(polyline: Polyline) {
        if (polylineList.remove(polyline)) redraw()
    }

    internal fun removeTileOverlay(overlay: TileOverlay) {
        if (tileOverlayList.remove(overlay)) redraw()
    }

    internal fun restoreCamera(camera: CameraPosition) {
        cameraPosition = camera
    }

    internal fun onViewSized() {
        if (mapLoadedCallback != null) mainHandler.post { fireMapLoaded() }
    }

    internal fun onViewDestroyed() {
        deactivateLocationSource()
        mapLoadedCallback = null
    }

    private fun fireMapLoaded() {
        val callback = mapLoadedCallback ?: return
        mapLoadedCallback = null
        callback.onMapLoaded()
    }

    private fun changeCamera(update: CameraUpdate, reason: Int) {
        val density = view.resources.displayMetrics.density
        val next = update.resolve(cameraPosition, view.width, view.height, density)
        cameraMoveStartedListener?.onCameraMoveStarted(reason)
        cameraPosition = CameraPosition(
            target = LatLng(
                next.target.latitude.coerceIn(-WebMercator.MAX_LATITUDE, WebMercator.MAX_LATITUDE),
                WebMercator.normalizeLongitude(next.target.longitude),
            ),
            zoom = next.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM),
            tilt = next.tilt.coerceIn(0f, 90f),
            bearing = (next.bearing % 360f + 360f) % 360f,
        )
        redraw()
        cameraMoveListener?.onCameraMove()
        cameraIdleListener?.onCameraIdle()
    }

    private fun activateLocationSource() {
        val source = locationSource ?: return
        activeLocationSource = source
        source.activate { location ->
            if (activeLocationSource === source) {
                myLocation = location
                redraw()
            }
        }
    }

    private fun deactivateLocationSource() {
        activeLocationSource?.deactivate()
        activeLocationSource = null
        myLocation = null
        redraw()
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_DEVELOPER_ANIMATION = 2
        }
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnMapClickListener {
        fun onMapClick(latLng: LatLng)
    }

    fun interface OnMarkerClickListener {
        /** Returns true when it handled the click, so the map does nothing more. */
        fun onMarkerClick(marker: Marker): Boolean
    }

    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker)
        fun onMarkerDrag(marker: Marker)
        fun onMarkerDragEnd(marker: Marker)
    }

    fun interface OnPolylineClickListener {
        fun onPolylineClick(polyline: Polyline)
    }

    fun interface OnMapLoadedCallback {
        fun onMapLoaded()
    }

    fun interface SnapshotReadyCallback {
        fun onSnapshotReady(snapshot: Bitmap)
    }

    companion object {
        const val MAP_TYPE_NONE = 0
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4

        internal const val MIN_ZOOM = 2f
        internal const val MAX_ZOOM = 21f
    }
}
