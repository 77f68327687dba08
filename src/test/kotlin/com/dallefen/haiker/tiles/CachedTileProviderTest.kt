package com.dallefen.haiker.tiles

import com.dallefen.haiker.util.mapcache.MapCache
import com.dallefen.haiker.util.mapcache.MapCacheTime
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CachedTileProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.path)
            val body = "tile ${requests.size}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    @Test
    fun freshTileFromCacheExpiredTileFetchedAgain() {
        val provider = CachedTileProvider(
            context,
            CustomUrlTileProvider("http://127.0.0.1:${server.address.port}/{z}/{x}/{y}.png"),
            MapCache("test", MapCacheTime.Days7),
            false
        )
        fun tile() = String(provider.getTile(1, 2, 3)!!.data!!)

        assertEquals(listOf("tile 1", "tile 1"), listOf(tile(), tile()))
        assertEquals(listOf("/3/1/2.png"), requests)

        File(context.cacheDir, "${MapCache.dirName}/test/3-1-2")
            .setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        assertEquals("tile 2", tile())
        assertEquals(2, requests.size)
    }
}
