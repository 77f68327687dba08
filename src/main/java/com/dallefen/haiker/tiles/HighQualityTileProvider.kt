package com.dallefen.haiker.tiles

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.dallefen.haiker.tiles.CustomUrlTileProvider.Companion.TILE_SIZE
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * Draws each tile from the four tiles one zoom level deeper, so a dense screen shows their
 * detail: the tile is as many pixels wide as 256 dp, at most twice the source's size.
 */
class HighQualityTileProvider(context: Context, private val provider: TileProvider) : TileProvider {

    private val size = (TILE_SIZE * context.resources.displayMetrics.density).toInt()
        .coerceIn(TILE_SIZE, TILE_SIZE * 2)

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // In the order left top, right top, left bottom, right bottom.
        val quarters = listOf(0 to 0, 1 to 0, 0 to 1, 1 to 1).map { (dx, dy) ->
            // One quarter not available now means the whole tile is not.
            provider.getTile(x * 2 + dx, y * 2 + dy, zoom + 1) ?: return null
        }
        if (quarters.all { it.data == null }) return TileProvider.NO_TILE

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val half = size / 2
        quarters.forEachIndexed { i, quarter ->
            val data = quarter.data ?: return@forEachIndexed
            val image = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return@forEachIndexed
            val left = i % 2 * half
            val top = i / 2 * half
            canvas.drawBitmap(image, null, Rect(left, top, left + half, top + half), null)
            image.recycle()
        }
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        bitmap.recycle()
        return Tile(size, size, output.toByteArray())
    }
}
