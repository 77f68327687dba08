package com.dallefen.haiker.view

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.dallefen.haiker.R
import com.dallefen.haiker.repository.MyMapsRepository
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithToolbarAndDrawer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertNotNull(toolbar)
        assertNotNull(activity.supportActionBar)
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawer_layout))
        assertNotNull(activity.findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.nav_map))
    }

    @Test
    fun databaseIsSeededWithTheFirstMap() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val maps = GlobalContext.get().koin.get<MyMapsRepository>()

        // The first map is inserted on an IO thread once the database file is created.
        var names = emptyList<String>()
        thread {
            repeat(50) { if (names.isEmpty()) { names = maps.getMyMaps().map { it.name }; Thread.sleep(100) } }
        }.join()
        assertEquals(listOf("My Map"), names)
    }
}
