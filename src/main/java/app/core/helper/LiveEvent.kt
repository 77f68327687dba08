package app.core.helper

import androidx.lifecycle.LiveData

/**
 * Basic [LiveData] implementation that represents [Event].
 */
open class LiveEvent<T> : LiveData<Event<out T>>()
