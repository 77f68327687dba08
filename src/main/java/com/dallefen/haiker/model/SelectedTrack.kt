package com.dallefen.haiker.model

import com.google.android.gms.maps.model.Polyline

/**
 * @param width - the track line width from Preferences; a selected line is drawn twice as wide.
 */
class SelectedTrack(private val line: Polyline, val track: Track, private val width: Int) : SelectedMapFigure {
    override fun select() {
        line.width = width * 2f
    }

    override fun unselect() {
        line.width = width.toFloat()
    }
}
