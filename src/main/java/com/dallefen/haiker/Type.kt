/*
 * Figure kinds with stable integer ids; fromId maps a stored id back to its kind.
 */
package com.dallefen.haiker

enum class Type(val id: Int) {
    Track(1), Waypoint(2);

    companion object {
        @Throws(Exception::class)
        fun fromId(id: Int): Type {
            when(id) {
                Track.id -> return Track
                Waypoint.id -> return Waypoint
            }
            // Any other id, for example 3, falls through the when and throws.
            throw Exception("Unknown figure type $id");
        }
    }
}
