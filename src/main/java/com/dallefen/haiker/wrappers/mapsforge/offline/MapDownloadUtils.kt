package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.MapOverlay
import com.dallefen.haiker.tiles.OfflineMapType
import java.io.File

/**
 * Offline maps: mapsforge .map files kept in one folder of the app's files.
 */
object MapDownloadUtils {

    private const val MAPS_FOLDER = "maps"
    private const val MAP_EXTENSION = "map"

    /**
     * The folder offline maps live in, created when missing.
     */
    fun getMapsFolder(context: Context): File {
        val folder = context.getExternalFilesDir(MAPS_FOLDER) ?: File(context.filesDir, MAPS_FOLDER)
        folder.mkdirs()
        return folder
    }

    /**
     * One overlay per installed .map file, by name; the file's path identifies the map.
     */
    fun getOfflineMaps(context: Context): List<MapOverlay> {
        return getMapsFolder(context)
            .listFiles { file -> file.isFile && file.extension == MAP_EXTENSION }
            .orEmpty()
            .sortedBy { it.name }
            .mapIndexed { index, file ->
                MapOverlay(
                    id = index,
                    type = OfflineMapType(file.nameWithoutExtension, file.absolutePath),
                    banner = R.drawable.maps_open_street_map
                )
            }
    }

    /**
     * Removes the map's file; true when it is gone.
     */
    fun deleteMap(mapOverlay: MapOverlay): Boolean {
        val file = File((mapOverlay.type as OfflineMapType).path)
        return file.delete() || !file.exists()
    }
}
