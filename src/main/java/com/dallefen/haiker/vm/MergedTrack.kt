package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

/**
 * Pairs a preview merge with its distance already formatted for display.
 */
data class MergedTrack(val track: Track, val distance:String)
