// Stand-in for PatternItem, Dash and Gap of the Google Maps SDK for Android (play-services-maps),
// which draws only through Google Play services, absent here. A polyline pattern alternates drawn
// dashes and gaps, lengths in pixels.
package com.google.android.gms.maps.model

open class PatternItem internal constructor(val length: Float)

class Dash(length: Float) : PatternItem(length)

class Gap(length: Float) : PatternItem(length)
