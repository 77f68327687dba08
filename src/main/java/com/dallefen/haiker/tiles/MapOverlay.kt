package com.dallefen.haiker.tiles

import androidx.annotation.StringRes

/**
 * Represents the currently selected map overlay.
 *
 * @param id - id of the overlay.
 * @param type -  currently selected map type.
 * @param banner - drawable previewing the tiles.
 * @param isDark - whether the tiles are dark.
 * @param copyrightText - a copyright license for the map tiles.
 */
data class MapOverlay(
    val id: Int,
    val type: MapType,
    val banner: Int,
    val isDark: Boolean = false,
    @StringRes val copyrightText: Int? = null
)
