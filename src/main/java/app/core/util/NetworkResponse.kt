/*
 * A result type that is either a Success carrying a value or an Error carrying a message; because
 * Error is typed Nothing, it fits any NetworkResponse.
 */
package app.core.util

sealed class NetworkResponse<out V> {
    data class Success<out V>(val value: V): NetworkResponse<V>()
    data class Error(val message: String): NetworkResponse<Nothing>()
}
