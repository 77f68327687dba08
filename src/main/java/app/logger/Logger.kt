/*
 * Contract for crash and diagnostic logging: setup with the Application, setting and clearing a
 * user email, exceptions, and tagged messages.
 */
package app.logger

import android.app.Application

interface Logger {
    fun init(application: Application)
    fun setUserInfo(email: String)
    fun clearUserInfo()
    fun logException(throwable: Throwable)
    fun log(tag: String, message: String)
}
