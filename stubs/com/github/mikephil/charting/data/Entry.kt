// Stand-in for Entry of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is served only
// from a repository this build cannot reach; written from what the project calls. One chart point,
// with optional data of the caller's own.
package com.github.mikephil.charting.data

open class Entry(var x: Float, var y: Float, var data: Any? = null)
