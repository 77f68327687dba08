// Stand-in for MapView of the Google Maps SDK for Android (com.google.android.gms:play-services-maps).
// The SDK draws only through Google Play services, which no machine running this project has. This
// view owns one GoogleMap, answers getMapAsync on the main looper once onCreate has run, and draws a
// plain ground in the map type's colour, the map's polylines (with dash patterns and custom caps),
// its markers and the my-location dot, placed by the map's Projection. No tiles are drawn.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import java.util.WeakHashMap

/**
 * Paints the GoogleMap's state by hand in onDraw: visible polylines sorted by zIndex first, then
 * visible markers, then the my-location dot, each placed through map.projection. Unlike the SDK's
 * view, it takes no touch input of its own, its calls from onStart to onStop do nothing, and
 * onLowMemory only drops the bitmaps it drew from resource ids. A marker with no usable icon shows
 * as a red 6-dp circle rather than the SDK's default pin, and a drawable with no intrinsic size is
 * drawn 24 dp square. onSaveInstanceState keeps only the camera, as five doubles that onCreate
 * reads back.
 */
class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val map = GoogleMap(this)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var created = false
    private val waitingCallbacks = mutableListOf<OnMapReadyCallback>()

    /** Bitmaps drawn from resource-id descriptors; dropped by onLowMemory. */
    private val resourceIcons = WeakHashMap<BitmapDescriptor, Bitmap>()

    private val density get() = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setWillNotDraw(false)
    }

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getDoubleArray(CAMERA_KEY)?.let { saved ->
            map.restoreCamera(
                CameraPosition(LatLng(saved[0], saved[1]), saved[2].toFloat(), saved[3].toFloat(), saved[4].toFloat())
            )
        }
        created = true
        waitingCallbacks.forEach { callback -> mainHandler.post { callback.onMapReady(map) } }
        waitingCallbacks.clear()
    }

    /** Answered on the main looper; before onCreate the callback waits for it. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (created) mainHandler.post { callback.onMapReady(map) } else waitingCallbacks.add(callback)
    }

    // The stand-in draws on demand and holds nothing between start and stop.
    fun onStart() = Unit

    fun onResume() = Unit

    fun onPause() = Unit

    fun onStop() = Unit

    fun onDestroy() {
        waitingCallbacks.clear()
        map.onViewDestroyed()
    }

    fun onLowMemory() = resourceIcons.clear()

    fun onSaveInstanceState(outState: Bundle) {
        val camera = map.cameraPosition
        outState.putDoubleArray(
            CAMERA_KEY,
            doubleArrayOf(camera.target.latitude, camera.target.longitude, camera.zoom.toDouble(),
                camera.tilt.toDouble(), camera.bearing.toDouble())
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) map.onViewSized()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(
            when (map.mapType) {
                GoogleMap.MAP_TYPE_NONE -> Color.rgb(238, 238, 238)
                GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID -> Color.rgb(186, 196, 176)
                GoogleMap.MAP_TYPE_TERRAIN -> Color.rgb(232, 236, 220)
                else -> Color.rgb(245, 242, 235)
            }
        )
        val projection = map.projection
        map.polylines.filter { it.isVisible && it.points.isNotEmpty() }.sortedBy { it.zIndex }
            .forEach { drawPolyline(canvas, projection, it) }
        map.markers.filter { it.isVisible }.sortedBy { it.zIndex }.forEach { marker ->
            val point = projection.toScreen(marker.position)
            val icon = iconBitmap(marker.icon)
            if (icon == null) {
                fillPaint.color = Color.RED
                canvas.drawCircle(point.x, point.y, 6 * density, fillPaint)
            } else {
                canvas.drawBitmap(icon, point.x - marker.anchorU * icon.width, point.y - marker.anchorV * icon.height, null)
            }
        }
        map.myLocation?.let { location ->
            val point = projection.toScreen(LatLng(location.latitude, location.longitude))
            fillPaint.color = Color.WHITE
            canvas.drawCircle(point.x, point.y, 9 * density, fillPaint)
            fillPaint.color = Color.rgb(66, 133, 244)
            canvas.drawCircle(point.x, point.y, 7 * density, fillPaint)
        }
    }

    private fun drawPolyline(canvas: Canvas, projection: Projection, line: Polyline) {
        val screen = line.points.map { projection.toScreen(it) }
        val path = Path()
        screen.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
        linePaint.color = line.color
        linePaint.strokeWidth = line.width
        linePaint.pathEffect = line.pattern?.let { dashEffect(it) }
        canvas.drawPath(path, linePaint)
        listOf(line.startCap to screen.first(), line.endCap to screen.last()).forEach { (cap, p) ->
            val icon = (cap as? CustomCap)?.let { iconBitmap(it.bitmapDescriptor) } ?: return@forEach
            canvas.drawBitmap(icon, p.x - icon.width / 2f, p.y - icon.height / 2f, null)
        }
    }

    /** Dashes and gaps alternate; a leading gap becomes a zero-length first dash. */
    private fun dashEffect(pattern: List<PatternItem>): DashPathEffect? {
        val intervals = mutableListOf<Float>()
        for (item in pattern) {
            val isGap = item is Gap
            if ((intervals.size % 2 == 1) != isGap) intervals.add(0f)
            intervals.add(item.length)
        }
        if (intervals.size % 2 == 1) intervals.add(0f)
        return if (intervals.sum() > 0f) DashPathEffect(intervals.toFloatArray(), 0f) else null
    }

    private fun iconBitmap(descriptor: BitmapDescriptor?): Bitmap? {
        if (descriptor == null) return null
        descriptor.bitmap?.let { return it }
        resourceIcons[descriptor]?.let { return it }
        val drawable = try {
            context.getDrawable(descriptor.resourceId)
        } catch (e: Exception) {
            null
        } ?: return null
        val fallback = (24 * density).toInt()
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: fallback
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: fallback
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        resourceIcons[descriptor] = bitmap
        return bitmap
    }

    private companion object {
        const val CAMERA_KEY = "MapView.camera"
    }
}
