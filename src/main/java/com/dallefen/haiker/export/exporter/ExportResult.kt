/*
 * Outcome of one export: Success, or Failure carrying the message shown to the user.
 */
package com.dallefen.haiker.export.exporter

sealed class ExportResult {
    object Success : ExportResult()
    data class Failure(val error: String) : ExportResult()
}
