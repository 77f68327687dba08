package com.dallefen.haiker.tiles

import app.logger.Lg
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Fetches tiles over HTTP from a URL template with {z}, {x} and {y} placeholders.
 */
class CustomUrlTileProvider(private val url: String) : TileProvider {

    companion object {
        const val TILE_SIZE = 256
        private val client = OkHttpClient()
    }

    /**
     * A tile the server refuses is NO_TILE; a failed connection is null, so the map asks again
     * later.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val tileUrl = url.replace("{z}", zoom.toString())
            .replace("{x}", x.toString())
            .replace("{y}", y.toString())
        return try {
            client.newCall(Request.Builder().url(tileUrl).build()).execute().use { response ->
                if (response.isSuccessful) Tile(TILE_SIZE, TILE_SIZE, response.body!!.bytes())
                else TileProvider.NO_TILE
            }
        } catch (e: IOException) {
            Lg.e("CustomUrlTileProvider", "Failed to fetch $tileUrl: ${e.message}")
            null
        }
    }
}
