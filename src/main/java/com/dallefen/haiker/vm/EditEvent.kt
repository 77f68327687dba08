/*
 * Outcome of an edit: an error message to show, or success.
 */
package com.dallefen.haiker.vm

sealed class EditEvent {
    data class Error(val message: String): EditEvent()
    object Success: EditEvent()
}
