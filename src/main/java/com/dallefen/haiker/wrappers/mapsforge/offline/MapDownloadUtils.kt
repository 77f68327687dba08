package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.MapOverlay
import com.dallefen.haiker.tiles.OfflineMapType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.net.URL
import java.net.URLDecoder

/**
 * Offline maps: mapsforge .map files kept in one folder of the app's files.
 */
object MapDownloadUtils {

    private const val MAPS_FOLDER = "maps"
    private const val MAP_EXTENSION = "map"
    private const val PART_EXTENSION = "part"

    private val client by lazy { OkHttpClient() }

    /** Links of a folder listing; query and fragment links (sorting) are left out. */
    private val LINK = Regex("""href="([^"?#]+)"""")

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

    /**
     * The sub-folders and .map files a download server folder lists (an HTML page of links, as
     * a web server lists a folder). Links leaving the folder (parent, other hosts) are left out.
     */
    fun readFolder(url: String): List<MapDownloadItem> {
        val html = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            response.body!!.string()
        }
        return LINK.findAll(html)
            .map { it.groupValues[1] }
            .filter { !it.startsWith("/") && !it.startsWith("..") && !it.contains("://") }
            .filter { it.endsWith("/") || it.endsWith(".$MAP_EXTENSION") }
            .distinct()
            .map { href ->
                val name = URLDecoder.decode(href.trimEnd('/'), "UTF-8")
                MapDownloadItem(name, URL(URL(url), href).toString(), href.endsWith("/"))
            }
            .toList()
    }

    /**
     * The size in bytes the server gives for the file, or -1.
     */
    fun getSize(url: String): Long {
        val request = Request.Builder().url(url).head().build()
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            response.header("Content-Length")?.toLongOrNull() ?: -1
        }
    }

    /**
     * Downloads the map file into the maps folder. It is written under a temporary name and gets
     * its own name, under which getOfflineMaps lists it, only once complete.
     *
     * @param onProgress - percent done, when the server gives the size.
     */
    fun download(context: Context, item: MapDownloadItem, onProgress: (Int) -> Unit): File {
        val file = File(getMapsFolder(context), item.name)
        val part = File(file.path + "." + PART_EXTENSION)
        try {
            save(item.url, part, onProgress)
        } catch (e: IOException) {
            part.delete()
            throw e
        }
        if (!part.renameTo(file)) throw IOException("Cannot move ${part.name} to ${file.name}")
        return file
    }

    private fun save(url: String, part: File, onProgress: (Int) -> Unit) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body!!
            val size = body.contentLength()
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (size > 0) onProgress((done * 100 / size).toInt())
                    }
                }
            }
        }
    }
}
