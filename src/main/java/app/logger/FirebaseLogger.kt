/*
 * A Logger that sends exceptions and tagged messages to Firebase Crashlytics. The init and
 * user-info methods do nothing, so no setup call is needed before logging.
 */
package app.logger

import android.app.Application

import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseLogger : Logger {
    override fun init(application: Application) {
        // no need to do anything
    }

    override fun setUserInfo(email: String) {
        // not implemented
    }

    override fun clearUserInfo() {
        // not implemented
    }

    /**
     * The stack trace is printed locally as well as recorded as a non-fatal Crashlytics report.
     */
    override fun logException(throwable: Throwable) {
        throwable.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun log(tag: String, message: String) {
        // The tag and message are joined into one breadcrumb as "tag - message".
        FirebaseCrashlytics.getInstance().log("$tag - $message")
    }
}
