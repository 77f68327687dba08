/*
 * Pairs a track with its distance, already formatted as display text.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

data class ListTrack(val track: Track, val distance: String)
