package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GpxAnalyzerTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun distanceAscentAndDescent() {
        // Four points 0.001° apart on the equator, about 111.3 m each.
        val points = listOf(100.0, 105.0, 102.0, 102.0).mapIndexed { i, ele -> MapPoint(0.0, i / 1000.0, ele) }
        val track = Track(id = "t", name = "t", groupId = 1, coordinates = points.toMutableList())

        val info = GpxAnalyzer(ConversionManager(Preferences(context))).getInfo(context, track, false)
        assertEquals(334.0, info.distance, 0.5)
        assertEquals(5.0, info.ascent, 0.0)
        assertEquals(3.0, info.descent, 0.0)
    }
}
