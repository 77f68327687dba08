package com.dallefen.haiker.model

/**
 * A line from my location (null until the first fix) to the point navigated to.
 */
data class NavigationDetails(val pointFrom: MapPoint?, val pointTo: MapPoint)
