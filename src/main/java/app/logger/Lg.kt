/*
 * Passes log lines to android.util.Log under the caller's tag, while both exception overloads log
 * under the fixed tag Lg and also hand the throwable, and any message, to FirebaseLogger.
 */
package app.logger

import android.util.Log

/**
 * App log: lines go to android.util.Log, exceptions are handed to FirebaseLogger as well.
 */
object Lg {
    private const val TAG = "Lg"

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun exception(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
        FirebaseLogger.logException(throwable)
    }

    fun exception(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
        FirebaseLogger.log(TAG, message)
        FirebaseLogger.logException(throwable)
    }
}
