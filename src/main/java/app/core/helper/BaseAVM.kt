/*
 * Gives view models a way to send user-facing text to the UI and a coroutine scope tied to their
 * lifetime. Text, given directly or as a string resource resolved through the held Context, is
 * wrapped in Event and posted to message, which BaseActivity and BaseFragment observe.
 */
package app.core.helper

import android.content.Context

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import kotlin.coroutines.CoroutineContext

/**
 * A ViewModel extension for common tasks such as posting messages and running coroutines.
 */
abstract class BaseAVM(private val context: Context) : ViewModel(), CoroutineScope {

    private val _progress = MutableLiveData<Boolean>()

    private val _message = MutableLiveData<Event<String>>()
    val message: MutableLiveData<Event<String>>
        get() = _message

    protected fun showMessage(@StringRes message: Int) {
        showMessage(getString(message))
    }

    protected fun showMessage(message: String) {
        // postValue may be called from any thread; LiveData delivers on the main thread, and when
        // several posts happen before delivery only the last one arrives.
        _message.postValue(Event(message))
    }

    protected fun getString(@StringRes message: Int): String = context.getString(message)

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings; onCleared
     * cancels all children together.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        coroutineContext.cancelChildren()
    }
}
