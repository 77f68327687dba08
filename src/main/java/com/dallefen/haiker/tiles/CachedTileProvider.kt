package com.dallefen.haiker.tiles

import android.content.Context
import com.dallefen.haiker.tiles.CustomUrlTileProvider.Companion.TILE_SIZE
import com.dallefen.haiker.util.mapcache.MapCache
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider

/**
 * Answers tiles from the map's cache while they are fresh; otherwise asks [provider] and stores
 * what it returns. Both qualities read the same source tiles, so they share one cache.
 */
class CachedTileProvider(
    context: Context,
    private val provider: TileProvider,
    private val mapCache: MapCache,
    highQuality: Boolean
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val name = "$zoom-$x-$y"
        mapCache.get(name)?.let { return Tile(TILE_SIZE, TILE_SIZE, it) }

        val tile = provider.getTile(x, y, zoom)
        tile?.data?.let { mapCache.save(name, it) }
        return tile
    }
}
