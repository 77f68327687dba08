// Stand-in for LineChart of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is served
// only from a repository this build cannot reach; written from what the project calls. Draws each
// series of its data as a line across the view (x from the smallest to the largest x of all
// series, y scaled to the range of the series on the same axis), filled below when asked, with the
// lowest and highest value at the side of each enabled axis and a legend of labels at the bottom.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter

class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** Shown at the next draw; call invalidate() after setting it. */
    var data: LineData? = null

    val axisRight = YAxis()
    /**
     * The left axis is private here, unlike MPAndroidChart, whose left axis callers can reach.
     */
    private val axisLeft = YAxis()

    private val formatter = ValueFormatter()
    private val density get() = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets?.filter { it.entries.isNotEmpty() }.orEmpty()
        // With no data, or only empty series, this stub draws nothing, unlike MPAndroidChart,
        // which shows its no-data text when data is null.
        if (sets.isEmpty()) return
        textPaint.textSize = 10 * density
        val gap = 4 * density
        val ranges = sets.groupBy { it.axisDependency }.mapValues { (_, axisSets) ->
            val ys = axisSets.flatMap { set -> set.entries.map { it.y } }
            ys.min() to ys.max()
        }
        fun labels(axis: YAxis, dependency: YAxis.AxisDependency) = ranges[dependency]?.takeIf { axis.isEnabled }
            ?.let { (min, max) -> formatter.getFormattedValue(min) to formatter.getFormattedValue(max) }
        // This stub labels only the lowest and highest value of each axis, unlike MPAndroidChart,
        // which spreads several labels along an axis, draws grid lines and also draws an x axis
        // and a description.
        val leftLabels = labels(axisLeft, YAxis.AxisDependency.LEFT)
        val rightLabels = labels(axisRight, YAxis.AxisDependency.RIGHT)
        fun labelWidth(pair: Pair<String, String>?) =
            pair?.let { maxOf(textPaint.measureText(it.first), textPaint.measureText(it.second)) + gap } ?: 0f

        val left = paddingLeft + gap + labelWidth(leftLabels)
        val right = width - paddingRight - gap - labelWidth(rightLabels)
        val top = paddingTop + gap + textPaint.textSize / 2
        val legendTop = height - paddingBottom - gap - textPaint.textSize
        val bottom = legendTop - gap
        if (right <= left || bottom <= top) return

        val xs = sets.flatMap { set -> set.entries.map { it.x } }
        val xMin = xs.min()
        val xMax = xs.max()
        fun scale(value: Float, min: Float, max: Float, from: Float, to: Float) =
            if (max > min) from + (value - min) / (max - min) * (to - from) else (from + to) / 2

        for (set in sets) {
            val (yMin, yMax) = ranges.getValue(set.axisDependency)
            val points = set.entries.map {
                scale(it.x, xMin, xMax, left, right) to scale(it.y, yMin, yMax, bottom, top)
            }
            val path = Path()
            points.forEachIndexed { i, (x, y) -> if (i == 0) path.moveTo(x, y) else path.lineTo(x, y) }
            if (set.isDrawFilledEnabled()) {
                val area = Path(path)
                area.lineTo(points.last().first, bottom)
                area.lineTo(points.first().first, bottom)
                area.close()
                fillPaint.color = set.fillColor
                fillPaint.alpha = 85
                canvas.drawPath(area, fillPaint)
            }
            linePaint.color = set.color
            linePaint.strokeWidth = set.lineWidth * density
            canvas.drawPath(path, linePaint)
            if (set.isDrawCirclesEnabled()) {
                fillPaint.color = set.color
                points.forEach { (x, y) -> canvas.drawCircle(x, y, 3 * density, fillPaint) }
            }
        }

        val textOffset = textPaint.textSize / 3
        leftLabels?.let { (min, max) ->
            textPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(max, left - gap, top + textOffset, textPaint)
            canvas.drawText(min, left - gap, bottom + textOffset, textPaint)
        }
        rightLabels?.let { (min, max) ->
            textPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(max, right + gap, top + textOffset, textPaint)
            canvas.drawText(min, right + gap, bottom + textOffset, textPaint)
        }

        textPaint.textAlign = Paint.Align.LEFT
        var x = left
        val box = textPaint.textSize * 0.8f
        for (set in sets) {
            fillPaint.color = set.color
            fillPaint.alpha = 255
            canvas.drawRect(x, legendTop + textPaint.textSize - box, x + box, legendTop + textPaint.textSize, fillPaint)
            x += box + gap
            canvas.drawText(set.label, x, legendTop + textPaint.textSize - textOffset / 2, textPaint)
            x += textPaint.measureText(set.label) + 2 * gap
        }
    }
}
