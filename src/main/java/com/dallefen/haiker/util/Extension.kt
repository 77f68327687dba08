/*
 * Reads a serializable value from an activity's intent or a fragment's arguments and removes it,
 * so a second read of the same key returns null.
 */
package com.dallefen.haiker.util

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

inline fun <reified T> Activity.getSerializableAndRemove(key: String): T? {
    var result: T? = null
    if (intent.hasExtra(key)) {
        // Because T is reified, a stored value of another type throws ClassCastException here.
        result = intent.getSerializableExtra(key) as T
        intent.removeExtra(key)
    }
    return result
}

inline fun <reified T> Fragment.getSerializableAndRemove(key: String): T? {
    var result: T? = null
    val arguments: Bundle = requireArguments()
    if (arguments.containsKey(key)) {
        result = arguments.getSerializable(key) as T
        arguments.remove(key)
        // Writes the trimmed bundle back as the fragment's arguments.
        setArguments(arguments)
    }
    return result
}
