/*
 * Export formats, each pairing a file extension with its MIME type string.
 */
package com.dallefen.haiker

enum class FileType(val extension: String, val mimeType: String) {
    GPX(".gpx", "application/gpx+xml"),
    KML(".kml", "application/vnd.google-earth.kml+xml"),
    KMZ(".kmz", "application/vnd.google-earth.kmz"),
    CSV(".csv", "text/csv"),
    TRCK(".trck", "application/trck"),
}
