package com.dallefen.haiker.util.mapcache

import java.io.File

/**
 * One online map's tile cache, as the cache details dialog lists it.
 *
 * @param mapName - the map's name, which is also its cache folder's name.
 * @param cacheSize - the folder's size, formatted for display.
 * @param file - the cache folder; clearing the entry deletes it.
 */
data class MapCacheDetails(
    val mapName: String,
    val cacheSize: String,
    val file: File
)
