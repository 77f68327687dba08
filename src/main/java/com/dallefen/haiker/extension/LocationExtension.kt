/*
 * Formats a location as six-decimal north and east lines.
 */
package com.dallefen.haiker.extension

import android.location.Location

import java.util.Locale

val Location.pretty: String
    get() = String.format(Locale.US,"N %.6f\nE %.6f", latitude, longitude)
