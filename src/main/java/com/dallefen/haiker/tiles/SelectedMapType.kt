package com.dallefen.haiker.tiles

/**
 * Which kind of map the user picked last. Stored by name in Preferences, so renaming an entry
 * resets the stored choice to the default.
 */
enum class SelectedMapType {
    Online,
    Offline
}
