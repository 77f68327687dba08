/*
 * Builds MainActivity with Robolectric's full setup, then idles the main looper so work posted
 * during start-up has run before anything is read. The decor view is drawn into an ARGB_8888
 * bitmap of its own laid-out size and saved as PNG. The same view tree is then walked depth first
 * for the printout, with two spaces of indent per level.
 */
package com.dallefen.haiker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dallefen.haiker.view.MainActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

import java.io.File

/**
 * The app's start in its host, Robolectric (README: the start command): MainActivity through
 * start-up, a picture of the window written to target/start/screen.png, and what the screen shows
 * printed. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which the screen qualifiers of @Config
        // set.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        printViews(root, 0)
        println("== picture: $file")
    }

    private fun printViews(view: View, depth: Int) {
        // A view that is not VISIBLE is left out together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName throws for an id with no resource entry; runCatching turns that
        // into null, so such a view prints only when it has text.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printViews(view.getChildAt(i), depth + 1)
        }
    }
}
