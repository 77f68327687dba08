package com.dallefen.haiker.util

/**
 * Display strings for one point; the nullable fields hold values a point may lack.
 */
data class PointDetails(val coordinates: String, val elevation: String?, val pointNr: String, val timeStamp: String?, val distanceFromStart: String?, val distanceToFinish: String?)
