package com.dallefen.haiker.wrappers.mapsforge.offline

/**
 * An entry of a download server folder.
 *
 * @param name - the file or folder name, decoded.
 * @param url - its full address.
 * @param isFolder - a sub-folder, which retrieve opens; otherwise a .map file to download.
 */
data class MapDownloadItem(val name: String, val url: String, val isFolder: Boolean)
