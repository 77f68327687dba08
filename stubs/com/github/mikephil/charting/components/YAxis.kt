// Stand-in for YAxis of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is served only
// from a repository this build cannot reach; written from what the project calls. A chart's left or
// right value axis; a series scales to the axis it depends on, and LineChart labels an axis only
// while it is enabled.
package com.github.mikephil.charting.components

class YAxis internal constructor() {
    var isEnabled = true

    enum class AxisDependency { LEFT, RIGHT }
}
