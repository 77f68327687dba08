package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.coordinates.UtmCoordinate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConversionManagerTest {
    private val preferences = Preferences(RuntimeEnvironment.getApplication())
    private val conversion = ConversionManager(preferences)

    @Test
    fun distanceInEachUnit() {
        val printed = DistanceUnitSystem.values().map {
            preferences.distanceUnitSystem = it
            listOf(conversion.getPrintDistance(850.0), conversion.getPrintDistance(2500.0))
        }
        assertEquals(
            listOf(
                listOf("850 m", "2.50 km"),
                listOf("2788.71 ft", "1.55 mi"),
                listOf("929.57 yd", "1.55 mi"),
                listOf("0.459 nm", "1.350 nm")
            ),
            printed
        )
    }

    @Test
    fun elevationAndSpeedInEachUnit() {
        val elevations = ElevationUnitSystem.values().map {
            preferences.elevationUnitSystem = it
            conversion.getPrintElevation(1234.0)
        }
        assertEquals(listOf("1234 m", "1.234 km", "4049 ft"), elevations)
        assertEquals(1234.0, conversion.getElevationToMeters(4048.56, ElevationUnitSystem.Feet), 0.01)

        val speeds = SpeedUnitSystem.values().map {
            preferences.speedUnitSystem = it
            conversion.getSpeed(10.0)
        }
        assertEquals(listOf(10.0, 36.0, 22.3694, 19.4384), speeds.map { Math.round(it * 10000) / 10000.0 })
    }

    @Test
    fun coordinateInEachSystem() {
        val printed = CoordinatesSystem.values().associateWith {
            preferences.coordinatesSystem = it
            conversion.getCoordinate(46.557, 7.985).print(false)
        }
        assertEquals(true, printed.getValue(CoordinatesSystem.DD).contains("46.557"))
        assertEquals(true, printed.getValue(CoordinatesSystem.DMS).contains("46° 33′ 25"))
        assertEquals(true, printed.getValue(CoordinatesSystem.DDM).contains("46° 33.42"))
        assertEquals("32T 422199E, 5156437N", printed.getValue(CoordinatesSystem.UTM))

        val utm = UtmCoordinate.init(46.557, 7.985)
        val (lat, lng) = utm.toLatLng()
        assertEquals(46.557, lat, 1e-6)
        assertEquals(7.985, lng, 1e-6)
    }
}
