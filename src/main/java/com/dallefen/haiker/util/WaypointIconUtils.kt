/*
 * Builds waypoint marker bitmaps from app assets or from a label string, for both the normal and
 * the selected state. Icons under "icons/basic" or "icons/round" are loaded as they are, TEXT
 * produces a drawn label box with a pointer, and any other path draws its asset over a shared
 * background image. Only unselected composed icons go through WaypointIconsCache, keyed by
 * iconPath. Every asset load is rescaled by getBitmapFromAssets, so composed icons position scaled
 * images.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF

import app.logger.Lg

import com.dallefen.haiker.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import kotlin.math.roundToInt

object WaypointIconUtils {

    private const val BACKGROUND_WAYPOINT = "icons/waypoint.png"
    private const val BACKGROUND_WAYPOINT_SELECTED = "icons/waypoint_selected.png"
    private val SELECTED_COLOR = Color.parseColor("#78b4d9")
    const val TEXT = "text"

    /**
     * Blocks the calling thread until the IO-dispatched work finishes, so the result comes back
     * synchronously. Order matters: preset and text icons skip the cache, and only composed icons
     * are looked up, then created and saved on a miss.
     */
    fun getWaypointIcon(context: Context, iconPath: String, text: String): Bitmap? {
        return runBlocking {
            GlobalScope.async(Dispatchers.IO) {
                if (iconPath.startsWith("icons/basic") || iconPath.startsWith("icons/round")) {
                    return@async getBitmapFromAssets(context, iconPath)
                }

                if (iconPath == TEXT) {
                    return@async createTextIcon(context, text)
                }

                val bitmap = WaypointIconsCache[iconPath]
                bitmap?.let {
                    return@async it
                }

                val createdIcon = createIcon(context, BACKGROUND_WAYPOINT, iconPath)
                createdIcon?.let {
                    // A null result is not cached, so a failing path is retried on every call.
                    WaypointIconsCache.save(it, iconPath)
                }
                return@async createdIcon
            }.await()
        }
    }

    /**
     * Runs on the caller's thread and never touches the cache, so selected composed icons are
     * rebuilt on each call.
     */
    fun getWaypointSelectedIcon(context: Context, iconPath: String, text: String): Bitmap? {
        return when {
            iconPath.startsWith("icons/basic") -> {
                getBitmapFromAssets(context, "icons/basic_selected.png")
            }
            iconPath.startsWith("icons/round") -> {
                getBitmapFromAssets(context, "icons/round_selected.png")
            }
            iconPath == TEXT -> {
                createTextIcon(context, text, true)
            }
            else -> {
                createIcon(context, BACKGROUND_WAYPOINT_SELECTED, iconPath)
            }
        }
    }

    /**
     * A missing asset makes the !! throw, which the catch turns into a logged null. The output
     * takes the background's size and config, so parts of an icon wider or taller than the
     * background are clipped.
     */
    private fun createIcon(context: Context, backgroundIconPath: String, iconPath: String): Bitmap? {
        return try {
            val bitmapBg = getBitmapFromAssets(context, backgroundIconPath)!!
            val mainBitmap = getBitmapFromAssets(context, iconPath)!!

            val result = Bitmap.createBitmap(bitmapBg.width, bitmapBg.height, bitmapBg.config)
            val canvas = Canvas(result)
            // Centers the icon horizontally and puts its top a fifth of the way down the
            // background.
            val xMain = bitmapBg.width / 2f - mainBitmap.width / 2f
            val yMain = bitmapBg.height / 5f

            val matrix = Matrix()

            canvas.drawBitmap(bitmapBg, matrix, null)
            canvas.drawBitmap(mainBitmap, xMain, yMain, null)

            result
        } catch (e: Exception) {
            Lg.exception(e)
            null
        }
    }

    /**
     * Draws a white rounded box with an outlined border, centered black text and a triangular
     * pointer below it. Only the outline takes SELECTED_COLOR when selected.
     */
    fun createTextIcon(context: Context, text: String, isSelected: Boolean = false): Bitmap {
        val scale: Float = context.resources.displayMetrics.density
        val margin: Int = context.resources.getDimensionPixelSize(R.dimen.waypoint_icon_box_padding)
        val outerStrokeWidth = 1 * scale * 1.5f

        var textToShow = text
        val hue = if (isSelected){  SELECTED_COLOR } else Color.BLACK
        val realTextPaint = Paint().apply {
            this.textSize = context.resources.getDimensionPixelSize(R.dimen.waypoint_icon_text_size).toFloat()
            isAntiAlias = true
        }
        // boxWidthMinimum, the width of twelve dashes, sets the minimum box width. The width of
        // "Yy" in heightUnit is the unit for every vertical size below.
        val boxWidthMinimum: Float = realTextPaint.measureText("------------")
        val heightUnit = realTextPaint.measureText("Yy")
        // Labels over 15 characters are cut to 15, trimmed and given "...", so "Northern ridge
        // trail" becomes "Northern ridge..." before it is measured.
        if (text.length > 15) {
            textToShow = text.substring(0, 15).trim() + "..."
        }
        val textWidth = realTextPaint.measureText(textToShow)
        // The margin is added once to the total width, so the text keeps half of it on each side.
        val boxWidth = (if (textWidth > boxWidthMinimum) textWidth else boxWidthMinimum) + margin
        // With heightUnit 20, the box is 36 tall, the text baseline sits at 20 + 16/3 ≈ 25.3, and
        // the bitmap is 50 tall, which leaves 14 pixels below the box for the pointer.
        val boxHeight = 1.8f * heightUnit
        val textYCoordinate = heightUnit + (boxHeight - heightUnit) / 3
        val totalHeight = (heightUnit * 2.5).roundToInt()
        val bitmap = Bitmap.createBitmap(boxWidth.roundToInt(), totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val boxRect = RectF(0f, 0f, boxWidth, boxHeight)
        val arc = 7 * scale
        val arc2 = 7 * scale
        val textColor = Color.BLACK
        val boxColor = Color.WHITE

        // fill the box
        realTextPaint.apply {
            color = boxColor
            style = Paint.Style.FILL
            isAntiAlias = true
            canvas.drawRoundRect(boxRect, arc2, arc, this)
        }

        // draw the box outline
        realTextPaint.apply {
            strokeWidth = outerStrokeWidth
            color = hue
            style = Paint.Style.STROKE
            canvas.drawRoundRect(boxRect, arc2, arc, this)
        }

        // draw the text
        realTextPaint.apply {
            color = textColor
            style = Paint.Style.FILL
            canvas.drawText(
                textToShow,
                (boxWidth - textWidth) / 2,
                textYCoordinate,
                realTextPaint
            )
        }


        // Draw the triangle
        val triangleHeight = context.resources.getDimensionPixelSize(R.dimen.waypoint_icon_arrow_width)
        // The pointer's base runs along the box bottom, triangleHeight either side of center, and
        // its tip is the bitmap's bottom edge.
        val p1 = Point((boxWidth / 2).roundToInt() - triangleHeight, boxRect.height().roundToInt())
        val p2 = Point((boxWidth / 2).roundToInt() + triangleHeight, boxRect.height().roundToInt())
        val p3 = Point((boxWidth / 2).roundToInt(), bitmap.height)
        val path = Path()

        // build the triangle path below the box
        path.fillType = Path.FillType.EVEN_ODD
        path.moveTo(p2.x.toFloat(), p2.y.toFloat())
        path.lineTo(p3.x.toFloat(), p3.y.toFloat())
        path.lineTo(p1.x.toFloat(), p1.y.toFloat())
        path.close()

        realTextPaint.apply {
            color = boxColor
            style = Paint.Style.FILL
            isAntiAlias = true
            canvas.drawPath(path, this)
        }

        // draw outer triangle's outline
        realTextPaint.apply {
            strokeWidth = outerStrokeWidth
            color = hue
            style = Paint.Style.STROKE
            canvas.drawPath(path, this)
        }

        // cover the box outline where the triangle joins the box
        val boxHeightInt: Int = boxRect.height().roundToInt()
        val xCoordinate = boxWidth / 2
        val xCoordinateLeftPoint = (xCoordinate - triangleHeight + 1 * scale).roundToInt()
        val xCoordinateRightPoint = (xCoordinate + triangleHeight - 1 * scale).roundToInt()
        val p4 = Point(xCoordinateLeftPoint, boxHeightInt)
        val p5 = Point(xCoordinateRightPoint, boxHeightInt)

        val linePath = Path()
        linePath.apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(p4.x.toFloat(), p4.y.toFloat())
            lineTo(p5.x.toFloat(), p5.y.toFloat())
            close()
        }

        // draw a horizontal line inside a triangle
        realTextPaint.apply {
            strokeWidth = outerStrokeWidth + (1 * scale)
            color = boxColor
            style = Paint.Style.STROKE
            canvas.drawPath(linePath, this)
        }

        return bitmap
    }

    /**
     * Scales each asset to a quarter of its pixel size times the display density. For example, a
     * 200-pixel asset at density 2 becomes 100 pixels. A missing asset or any other exception is
     * logged and gives null.
     */
    fun getBitmapFromAssets(context: Context, icon: String): Bitmap? {
        try {
            val stream = context.assets.open(icon)
            val bmp = stream.use { BitmapFactory.decodeStream(it) }
            val scale = context.resources.displayMetrics.density
            return Bitmap.createScaledBitmap(
                bmp,
                (bmp.width / 4.0 * scale).toInt(),
                (bmp.height / 4.0 * scale).toInt(),
                true
            )
        } catch (e: Exception) {
            Lg.exception(e)
        }
        return null
    }
}
