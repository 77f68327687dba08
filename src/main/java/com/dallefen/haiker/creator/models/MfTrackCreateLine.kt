/*
 * Adapts a VTM path layer as a TrackCreateLine, clearing its path on removal.
 */
package com.dallefen.haiker.creator.models

import org.oscim.layers.PathLayer

class MfTrackCreateLine(var path: PathLayer?): TrackCreateLine {

    override fun remove() {
        path?.clearPath()
        path = null
    }
}
