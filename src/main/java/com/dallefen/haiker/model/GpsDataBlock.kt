/*
 * A labelled reading, kept as text with its unit beside it.
 */
package com.dallefen.haiker.model

data class GpsDataBlock(val name: String, val value: String, val unit: String)
