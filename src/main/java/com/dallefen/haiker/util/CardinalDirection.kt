/*
 * Two constants that tell a latitude value from a longitude value.
 */
package com.dallefen.haiker.util

/**
 * Cardinal direction.
 */
enum class CardinalDirection {
    Latitude,
    Longitude
}
