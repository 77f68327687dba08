// Stand-in for the map scale bar library (com.github.pengrad.mapscaleview). The library is not
// served by any repository this build can reach. This keeps what the project uses: a View that
// layouts inflate (MapFragmentBinding) and update(zoom, latitude), called by
// wrappers.GoogleMapWrapper on camera moves. It works out metres per pixel for a Web-Mercator map
// of 256-dp tiles at that zoom and latitude, picks the longest round distance (1, 2 or 5 times a
// power of ten) whose bar fits the maximum bar width, and draws the bar with its label in m or km.
package com.github.pengrad.mapscaleview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

class MapScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density

    /** The bar is at most this long (less when the view is narrower). */
    private val maxBarWidth = 100 * density

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        strokeCap = Paint.Cap.SQUARE
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    private val tickHeight = 6 * density
    private val textGap = 2 * density

    private var zoom = Float.NaN
    private var latitude = 0.0

    /** Shows the scale for a map at [zoom] whose centre is at [latitude] degrees. */
    fun update(zoom: Float, latitude: Double) {
        if (zoom == this.zoom && latitude == this.latitude) return
        this.zoom = zoom
        this.latitude = latitude
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = textPaint.fontMetrics
        val wantedWidth = (maxBarWidth + barPaint.strokeWidth).toInt() + paddingLeft + paddingRight
        val wantedHeight = (fm.descent - fm.ascent + textGap + tickHeight + barPaint.strokeWidth).toInt() +
            paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(wantedWidth, widthMeasureSpec),
            resolveSize(wantedHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (zoom.isNaN()) return
        val metresPerPixel = metresPerPixel(zoom, latitude)
        if (!(metresPerPixel > 0.0) || metresPerPixel.isInfinite()) return

        val half = barPaint.strokeWidth / 2
        val available = minOf(maxBarWidth, width - paddingLeft - paddingRight - 2 * half)
        if (available <= 0f) return
        val metres = roundDistance(available * metresPerPixel)
        if (metres <= 0.0) return
        val barWidth = (metres / metresPerPixel).toFloat()

        val left = paddingLeft + half
        val right = left + barWidth
        val bottom = height - paddingBottom - half
        val top = bottom - tickHeight
        canvas.drawLine(left, bottom, right, bottom, barPaint)
        canvas.drawLine(left, bottom, left, top, barPaint)
        canvas.drawLine(right, bottom, right, top, barPaint)
        canvas.drawText(label(metres), left, top - textGap - textPaint.fontMetrics.descent, textPaint)
    }

    /** Ground metres one screen pixel covers: equator length over the world's width in pixels. */
    private fun metresPerPixel(zoom: Float, latitude: Double): Double {
        val worldPixels = TILE_SIZE_DP * density * 2.0.pow(zoom.toDouble())
        return EQUATOR_METRES * cos(Math.toRadians(latitude)) / worldPixels
    }

    /** The largest 1, 2 or 5 times a power of ten not above [maxMetres]. */
    private fun roundDistance(maxMetres: Double): Double {
        if (maxMetres < 1.0) return 0.0
        val power = 10.0.pow(floor(log10(maxMetres)))
        val leading = maxMetres / power
        return power * when {
            leading >= 5 -> 5
            leading >= 2 -> 2
            else -> 1
        }
    }

    private fun label(metres: Double): String =
        if (metres >= 1000) "${(metres / 1000).toLong()} km" else "${metres.toLong()} m"

    private companion object {
        const val TILE_SIZE_DP = 256.0
        /** Circumference of the WGS 84 equator. */
        const val EQUATOR_METRES = 40_075_016.686
    }
}
