/*
 * Merges two LiveData lists into one MediatorLiveData holding their concatenation, and recomputes
 * it whenever either source emits.
 */
package com.dallefen.haiker.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

fun <T : Z, F : Z, Z> biZip(inputLiveData1: LiveData<List<T>>, inputLiveData2: LiveData<List<F>>): MutableLiveData<List<Z>> {
    val data = MediatorLiveData<List<Z>>()
    var source1: List<T>? = null
    var source2: List<F>? = null

    // Publishes the concatenation once both sources have delivered a value.
    fun update() {
        // Nothing is emitted until both sources have delivered a value; after that, every emission
        // from either source publishes a new list with the first source's items first.
        if (source1 != null && source2 != null) {
            val newList = mutableListOf<Z>()
            newList.addAll(source1!!)
            newList.addAll(source2!!)
            data.value = newList
        }
    }

    data.addSource(inputLiveData1) {
        source1 = it
        update()
    }

    data.addSource(inputLiveData2) {
        source2 = it
        update()
    }

    return data
}
