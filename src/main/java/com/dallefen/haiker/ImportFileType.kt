/*
 * Import formats: the same four pairs as FileType, without CSV.
 */
package com.dallefen.haiker

enum class ImportFileType(val extension: String, val mimeType: String) {
    GPX(".gpx", "application/gpx+xml"),
    KML(".kml", "application/vnd.google-earth.kml+xml"),
    KMZ(".kmz", "application/vnd.google-earth.kmz"),
    TRCK(".trck", "application/trck"),
}
