// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics). The served package
// starts only from a FirebaseApp initialised with the project's google-services configuration,
// which this project does not have: getInstance() would throw. This keeps the two calls
// app.logger.FirebaseLogger makes and writes them to the device log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal: $throwable")
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
