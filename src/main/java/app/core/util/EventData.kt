/*
 * LiveData that wraps each posted value or error message in an Event holding a NetworkResponse.
 */
package app.core.util

import androidx.lifecycle.MutableLiveData

import app.core.helper.Event

class EventData<T> : MutableLiveData<Event<NetworkResponse<T?>>>() {
    fun postData(value: T) = postValue(Event(NetworkResponse.Success(value)))
    fun postError(value: String) = postValue(Event(NetworkResponse.Error(value)))
}
