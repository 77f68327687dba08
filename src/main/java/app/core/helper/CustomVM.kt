package app.core.helper

import androidx.lifecycle.MutableLiveData

/**
 * A custom interface to derive VM that needs show progress and messages
 */
interface CustomVM {
    /**
     * Messages here carry string resource ids, unlike the String events in BaseAVM.
     */
    val message: MutableLiveData<Event<Int>>
    val progress: MutableLiveData<Event<Boolean>>
}
