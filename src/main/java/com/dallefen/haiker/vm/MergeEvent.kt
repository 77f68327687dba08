package com.dallefen.haiker.vm

// Repräsentiert die verschiedenen Ergebnisse des Merge-Vorgangs
sealed class MergeEvent {
    /**
     * Only Error carries a message. FatalError has none.
     */
    data class Error(val message: String) : MergeEvent()      // Fehler mit Meldung
    object Success : MergeEvent()                             // Merge war erfolgreich
    object FatalError : MergeEvent()                          // Fataler Fehler
}
