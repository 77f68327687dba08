/*
 * Round-trips map points and point lists through DbConverters, and checks how Converter parses
 * point and line strings, including bad and empty input.
 */
package com.dallefen.haiker.db

import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.Converter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConverterTest {

    @Test
    fun pointsAndLinesRoundTrip() {
        val points = listOf(MapPoint(46.1, 7.2, 1500.5, Date(1_700_000_000_000), 130), MapPoint(-33.9, 151.2))
        val converters = DbConverters()

        assertEquals(points, converters.toMapPointsList(converters.fromMapPointsList(points)))
        assertEquals(points[0], converters.toMapPoint(converters.fromMapPoint(points[0])))
        // A four-field string, with no heart rate field, still parses; elevation 0.0 and a null
        // time equal the point built with defaults.
        assertEquals(points[1], Converter.fromPointString("-33.9 151.2 0.0 null"))
    }

    @Test
    fun badPointMakesTheLineNull() {
        // The second point's latitude is x, so the whole line is null rather than a shorter line.
        assertNull(Converter.fromLineString("1.0 2.0 3.0 null null,x 2.0 3.0 null null"))
        assertNull(Converter.fromPointString(""))
        assertEquals(mutableListOf<MapPoint>(), DbConverters().toMapPointsList(null))
    }
}
