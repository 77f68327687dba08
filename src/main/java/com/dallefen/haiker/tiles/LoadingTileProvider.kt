package com.dallefen.haiker.tiles

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.CustomUrlTileProvider.Companion.TILE_SIZE
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * The same placeholder for every tile: a light ground with a grid, shown under tiles still
 * loading.
 */
class LoadingTileProvider(context: Context) : TileProvider {

    private val tile: Tile by lazy {
        val bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(238, 238, 238))
        val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider) }
        // Four cells a side, with the tile's own edges drawn once, at left and top.
        for (i in 0 until TILE_SIZE step TILE_SIZE / 4) {
            canvas.drawLine(i.toFloat(), 0f, i.toFloat(), TILE_SIZE.toFloat(), paint)
            canvas.drawLine(0f, i.toFloat(), TILE_SIZE.toFloat(), i.toFloat(), paint)
        }
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        Tile(TILE_SIZE, TILE_SIZE, output.toByteArray())
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile = tile
}
