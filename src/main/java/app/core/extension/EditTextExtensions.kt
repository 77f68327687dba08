/*
 * Returns an EditText's text as a String, or empty when it is null.
 */
package app.core.extension

import android.widget.EditText

fun EditText.getString(): String = text?.toString() ?: ""
