/*
 * Import outcomes for a screen: success, an error that may go back on dismiss, or maps to choose
 * from.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

sealed class ImportEvent {
    object Success : ImportEvent()
    data class Error(val message: String, val backOnDismiss: Boolean) : ImportEvent()
    data class ShowMapSelection(val maps: List<MyMap>) : ImportEvent()
}
