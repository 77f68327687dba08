package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.FileType
import com.dallefen.haiker.model.MapFigure

/**
 * @param name - the file name without extension.
 */
data class ExportData(val name: String, val fileType: FileType, val figures: List<MapFigure>)
