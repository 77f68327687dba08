/*
 * Selection in the VTM map works by restyling objects that are already drawn. Each select or
 * unselect swaps the style of a track's line or the symbol of a waypoint or track dot, then asks
 * the map to render. Each unselect puts back the look the figure was drawn with. MapWrapper's
 * selectedMapFigure setter unselects the old figure before a new one is stored.
 */
package com.dallefen.haiker.wrappers.mapsforge

import com.dallefen.haiker.creator.figures.VtmFiguresCreator
import com.dallefen.haiker.model.SelectedMapFigure
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerItem

/**
 * The VTM forms of the selections: a selected track is drawn wider in the selection colour, a
 * selected waypoint or track point with its selected icon.
 */
class MfSelectedTrack(private val line: PathLayer, val track: Track, private val width: Int) : SelectedMapFigure {
    override fun select() {
        line.setStyle(VtmFiguresCreator.selectedLineStyle(width))
        line.map().render()
    }

    override fun unselect() {
        line.setStyle(VtmFiguresCreator.lineStyle(track.color, width))
        line.map().render()
    }
}

class MfSelectedWaypoint(
    private val item: MarkerItem,
    private val layer: ItemizedLayer,
    private val figuresCreator: VtmFiguresCreator,
    val waypoint: WayPoint
) : SelectedMapFigure {
    override fun select() {
        item.marker = figuresCreator.getSelectedWaypointIcon(waypoint)
        // The layer is repopulated before the render so that the changed marker is drawn.
        layer.populate()
        layer.map().render()
    }

    override fun unselect() {
        item.marker = figuresCreator.getWaypointIcon(waypoint)
        layer.populate()
        layer.map().render()
    }
}

class MfSelectedTrackPoint(private val dot: MfTrackDot, private val figuresCreator: VtmFiguresCreator) :
    SelectedTrackMarker {
    /**
     * This is the dot's id, which selectRange matches against the ids of the created track's
     * points.
     */
    override val id: String get() = dot.id

    /**
     * setSymbol repopulates and redraws the dot's layer itself.
     */
    override fun select() = dot.setSymbol(figuresCreator.dotSelectedMarker)

    override fun unselect() = dot.setSymbol(figuresCreator.dotMarker)
}
