/*
 * GPS recording is in one of three states: on, paused, or off.
 */
package com.dallefen.haiker.vm

sealed class GpsRecordingState {
    object On: GpsRecordingState()
    object Pause: GpsRecordingState()
    object Off: GpsRecordingState()
}
