/*
 * A closed set of modes, each a singleton object, so a when over State can be exhaustive.
 */
package com.dallefen.haiker.vm

sealed class State {
    object CreateTrack : State()
    object CreateGpsTrack : State()
    object SplitTrack : State()
    object Overview : State()
}
