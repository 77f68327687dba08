package com.dallefen.haiker.util

/**
 * Progress a file reader reports while it parses, for the import screen to show. Readers call
 * back from their IO thread, in the order Started, any number of Reading, then Finished.
 */
sealed class ReadingState {
    /**
     * Reading has begun; nothing parsed yet.
     */
    object Started : ReadingState()

    /**
     * @param elementsParsed - tracks, routes and waypoints parsed so far in this file.
     */
    data class Reading(val elementsParsed: Int) : ReadingState()

    /**
     * Reading has ended, whether or not any element was found.
     *
     * @param elementsParsed - the total parsed.
     */
    data class Finished(val elementsParsed: Int) : ReadingState()
}
