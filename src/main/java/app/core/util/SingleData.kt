/*
 * LiveData that posts a NetworkResponse success or error directly, with no Event wrapper;
 * postValue may be called from background threads.
 */
package app.core.util

import androidx.lifecycle.MutableLiveData

class SingleData<T> : MutableLiveData<NetworkResponse<T?>>() {
    fun postData(value: T) = postValue(NetworkResponse.Success(value))
    fun postError(value: String) = postValue(NetworkResponse.Error(value))
}
