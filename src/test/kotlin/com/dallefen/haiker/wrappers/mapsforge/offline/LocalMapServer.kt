package com.dallefen.haiker.wrappers.mapsforge.offline

import com.sun.net.httpserver.HttpServer
import org.oscim.core.MercatorProjection
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The offline maps' download server for tests and runs: serves [root] on 127.0.0.1 (a free port)
 * as a web server lists folders (an HTML page of links, sub-folders ending in "/") and its files
 * with their Content-Length; HEAD answers the headers alone. Point Preferences.mapDownloadServer
 * at [url].
 */
class LocalMapServer(private val root: File) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path.trimStart('/'))
            val body = when {
                file.isDirectory -> file.listFiles()!!.sortedBy { it.name }.joinToString(
                    "\n", "<html><body><a href=\"/\">Parent Directory</a>\n", "\n</body></html>"
                ) { if (it.isDirectory) "<a href=\"${it.name}/\">${it.name}/</a>" else "<a href=\"${it.name}\">${it.name}</a>" }
                    .toByteArray()
                file.isFile -> file.readBytes()
                else -> null
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
            } else if (exchange.requestMethod == "HEAD") {
                exchange.responseHeaders.add("Content-Length", body.size.toString())
                exchange.sendResponseHeaders(200, -1)
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    companion object {
        /**
         * A valid mapsforge .map file (version 3) of a small area, with no data: the header, one
         * zoom interval and its tile index, every tile empty.
         */
        fun writeMapFile(file: File, minLat: Double, minLon: Double, maxLat: Double, maxLon: Double) {
            val baseZoom = 10.toByte()
            val tilesX = MercatorProjection.longitudeToTileX(maxLon, baseZoom) -
                    MercatorProjection.longitudeToTileX(minLon, baseZoom) + 1
            val tilesY = MercatorProjection.latitudeToTileY(minLat, baseZoom) -
                    MercatorProjection.latitudeToTileY(maxLat, baseZoom) + 1
            val indexSize = 5L * tilesX * tilesY
            val headerSize = 72
            val start = 24L + headerSize
            file.parentFile?.mkdirs()
            DataOutputStream(file.outputStream().buffered()).use { out ->
                out.writeBytes("mapsforge binary OSM")
                out.writeInt(headerSize)
                out.writeInt(3)
                out.writeLong(start + indexSize)
                out.writeLong(1_700_000_000_000)
                for (degrees in listOf(minLat, minLon, maxLat, maxLon)) out.writeInt((degrees * 1_000_000).toInt())
                out.writeShort(256)
                out.writeByte(8)
                out.writeBytes("Mercator")
                out.writeByte(0) // no optional fields
                out.writeShort(0) // POI tags
                out.writeShort(0) // way tags
                out.writeByte(1) // zoom intervals
                out.writeByte(baseZoom.toInt())
                out.writeByte(0)
                out.writeByte(21)
                out.writeLong(start)
                out.writeLong(indexSize)
                // Every tile starts where the index ends, so each one is empty.
                repeat((indexSize / 5).toInt()) {
                    out.writeByte(0)
                    out.writeInt(indexSize.toInt())
                }
            }
        }
    }
}
