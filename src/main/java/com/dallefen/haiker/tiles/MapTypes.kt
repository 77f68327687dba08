package com.dallefen.haiker.tiles

import com.dallefen.haiker.R
import com.google.android.gms.maps.GoogleMap

/**
 * Available map types and overlays.
 */
object MapTypes{
    /**
     * Declared before overlays because object properties initialise top to bottom; moved after it,
     * they would still be null when the list is built.
     */
    val googleNormal = GoogleMapType(GoogleMap.MAP_TYPE_NORMAL, "Google Map - Normal")
    val googleTerrain = GoogleMapType(GoogleMap.MAP_TYPE_TERRAIN, "Google Map - Terrain")
    /**
     * MAP_TYPE_HYBRID shows satellite imagery with labels on top, hence the Satellite name; its
     * overlay below is flagged dark.
     */
    val googleHybrid = GoogleMapType(GoogleMap.MAP_TYPE_HYBRID, "Google Map - Satellite")

    /**
     * In the template, {z} is the zoom level and {x}/{y} are the tile column and row; maxZoomLevel
     * records the deepest zoom set for this source, 19 here.
     */
    val openStreetMap = OnlineMapType(
        "Open Street Map",
        "https://tile.openstreetmap.org/{z}/{x}/{y}.png",
        maxZoomLevel = 19f)

    val osmHumanitarian = OnlineMapType(
        "Open Street Map - Humanitarian",
        "http://a.tile.openstreetmap.fr/hot/{z}/{x}/{y}.png",
        maxZoomLevel = 19f)

    val wikimedia = OnlineMapType(
        "Wikimedia",
        "https://maps.wikimedia.org/osm-intl/{z}/{x}/{y}.png",
        maxZoomLevel = 18f)

    val openTopoMap = OnlineMapType(
        "Open Topo Map",
        "https://a.tile.opentopomap.org/{z}/{x}/{y}.png",
        maxZoomLevel = 17f)

    val cyclOSM = OnlineMapType(
        "CyclOSM",
        "http://a.tile-cyclosm.openstreetmap.fr/cyclosm/{z}/{x}/{y}.png",
        19f)

    val stamenTerrain = OnlineMapType(
        "Stamen - Terrain",
        "http://tile.stamen.com/terrain/{z}/{x}/{y}.jpg",
        12f)

    val stamenToner = OnlineMapType(
        "Stamen - Toner",
        "http://tile.stamen.com/toner/{z}/{x}/{y}.png",
        12f)

    /**
     * This template puts {y} before {x}, unlike every other source here, so the row comes before
     * the column in the request path.
     */
    val esriAerial = OnlineMapType(
        "Esri - Aerial",
        "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}",
        19f)

    /**
     * A getter rather than a stored value, so overlays[0] is read on each access, after overlays
     * has been built; it is the Google Normal overlay with id 0.
     */
    val default get() = overlays[0]

    /**
     * All overlays available.
     */
    val overlays = listOf(
        MapOverlay(
            id = 0,
            type = googleNormal,
            banner = R.drawable.maps_google_maps_normal,
            isDark = false
        ),
        MapOverlay(
            id = 1,
            type = googleTerrain,
            banner = R.drawable.maps_google_maps_terrain,
            isDark = false
        ),
        MapOverlay(
            id = 2,
            type = googleHybrid,
            banner = R.drawable.maps_google_maps_sat,
            isDark = true
        ),
        MapOverlay(
            id = 3,
            type = openTopoMap,
            banner = R.drawable.maps_opentopomap,
            isDark = false,
            copyrightText = R.string.copyright_open_topo_map
        ),
        MapOverlay(
            id = 4,
            type = openStreetMap,
            banner = R.drawable.maps_open_street_map,
            isDark = false,
            copyrightText = R.string.copyright_open_street_map
        ),
        MapOverlay(
            id = 5,
            type = osmHumanitarian,
            banner = R.drawable.maps_osm_humanitarian,
            isDark = false,
            copyrightText = R.string.copyright_open_street_map_humanitarian
        ),
        MapOverlay(
            id = 7,
            type = wikimedia,
            banner = R.drawable.maps_wikimedia,
            isDark = false,
            copyrightText = R.string.copyright_wikimedia
        ),
        MapOverlay(
            id = 8,
            type = cyclOSM,
            banner = R.drawable.maps_cyclosm,
            isDark = false,
            copyrightText = R.string.copyright_open_street_map_cyclosm
        ),
        MapOverlay(
            id = 9,
            type = stamenTerrain,
            banner = R.drawable.map_stamen_terrain,
            isDark = false,
            copyrightText = R.string.copyright_stamen
        ),
        MapOverlay(
            id = 10,
            type = stamenToner,
            banner = R.drawable.map_stamen_toner,
            isDark = false,
            copyrightText = R.string.copyright_stamen
        ),
        MapOverlay(
            id = 11,
            type = esriAerial,
            banner = R.drawable.map_esri_aerial,
            isDark = true,
            copyrightText = R.string.copyright_esri
        ),
    )

    /**
     * Gets the overlay with the given id, or default.
     */
    fun getById(id: Int): MapOverlay {
        // Linear search by id, not by list index: the ids skip 6, so id 7 sits at index 6. An id
        // with no match, such as 6 or a negative number, returns default, the overlay with id 0.
        return overlays.firstOrNull { it.id == id } ?: default
    }
}
