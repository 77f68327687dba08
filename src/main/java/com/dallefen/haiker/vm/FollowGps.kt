/*
 * Map GPS following: On carries a moveMap flag, or Off.
 */
package com.dallefen.haiker.vm

sealed class FollowGps {
    data class On(val moveMap: Boolean): FollowGps()
    object Off: FollowGps()
}
