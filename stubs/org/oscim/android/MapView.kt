// Stand-in for MapView of VTM for Android (org.mapsforge:vtm-android), the drawing surface alone.
// The served MapView is a GLSurfaceView that loads VTM's native library and draws through OpenGL
// ES, neither of which runs here. This one is a plain View that sets up VTM's Android backend as
// the served one does (graphics, assets, tile size) and holds an org.oscim.map.Map that keeps its
// layers and viewport in memory: a requested frame runs the map's frame preparation (animations,
// map events to the layers) on the main looper and renders nothing. Everything else, layers, tile
// sources, themes, is the served VTM (with GLMatrix, whose arithmetic is native, stood in beside
// it); classes here shadow the same-named class of the jar.
package org.oscim.android

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.backend.CanvasAdapter
import org.oscim.backend.DateTime
import org.oscim.backend.DateTimeAdapter
import org.oscim.core.Tile
import org.oscim.map.Map
import org.oscim.renderer.MapRenderer
import org.oscim.utils.ThreadUtils

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    init {
        AndroidGraphics.init()
        AndroidAssets.init(context)
        DateTimeAdapter.init(DateTime())
        ThreadUtils.init()
        CanvasAdapter.dpi = (resources.displayMetrics.density * CanvasAdapter.DEFAULT_DPI).toInt().toFloat()
        Tile.SIZE = Tile.calculateTileSize()
    }

    private val standInMap = StandInMap()

    fun map(): Map = standInMap

    fun onResume() {
        standInMap.paused = false
    }

    fun onPause() {
        standInMap.paused = true
    }

    fun onDestroy() {
        standInMap.destroy()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) standInMap.viewport().setViewSize(w, h)
    }

    private inner class StandInMap : Map() {
        var paused = false
        private var framePending = false

        override fun getWidth() = this@MapView.width
        override fun getHeight() = this@MapView.height
        override fun getScreenWidth() = resources.displayMetrics.widthPixels
        override fun getScreenHeight() = resources.displayMetrics.heightPixels

        override fun updateMap() = updateMap(true)

        /**
         * One frame at a time, a frame's time later, so an animation asking for the next frame
         * does not keep the looper busy.
         */
        override fun updateMap(redraw: Boolean) {
            if (paused || framePending) return
            framePending = true
            postDelayed({
                framePending = false
                MapRenderer.frametime = System.currentTimeMillis()
                prepareFrame()
            }, FRAME_MS)
        }

        override fun render() = updateMap(false)

        override fun post(action: Runnable) = this@MapView.post(action)
        override fun postDelayed(action: Runnable, delay: Long) = this@MapView.postDelayed(action, delay)

        override fun beginFrame() {}
        override fun doneFrame(needsRedraw: Boolean) {}
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
