package app.core.helper

/**
 * Mutable version of [LiveEvent]. Uses [Event] as content.
 */
open class MutableEvent<T> : LiveEvent<T>() {

    /**
     * Use this to put the Event on a different thread.
     */
    fun postEvent(value: T) {
        // If several posts arrive before the main thread runs, only the last one is delivered.
        super.postValue(Event(value))
    }

    /**
     * Use this to put the Event on the same thread. This means you must call
     * it on the main thread.
     */
    fun setEvent(value: T) {
        super.setValue(Event(value))
    }
}
