/*
 * Writes a database's maps, tracks and waypoints to a file with Backup.create, restores the file
 * into a second in-memory database that already holds other data, and compares both through
 * content(). A truncated file must then throw and leave the restored data as it was. Each
 * database() call is recorded so that tearDown closes every one.
 */
package com.dallefen.haiker.backup

import androidx.room.Room
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.io.BufferedWriter
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @get:Rule val folder = TemporaryFolder()

    private val context get() = RuntimeEnvironment.getApplication()
    private val databases = mutableListOf<AppDatabase>()

    private fun database() = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .allowMainThreadQueries().build().also { databases.add(it) }

    @After
    fun tearDown() {
        databases.forEach { it.close() }
    }

    /**
     * One Triple per map with its tracks and waypoints, so the comparison covers map ids, names,
     * every figure field and which map each figure belongs to.
     */
    private fun AppDatabase.content() = figuresDao().let { dao ->
        dao.getAllGroups().map { map -> Triple(map, dao.getGroupTracks(map.id), dao.getGroupWaypoints(map.id)) }
    }

    @Test
    fun restoreGivesBackTheSameMapsAndFiguresAndReplacesOldData() {
        val source = database()
        source.figuresDao().apply {
            insertGroup(MyMap(name = "Alps"))
            // Quotes in a name test escaping in the backup text.
            insertGroup(MyMap(name = "Tatra \"high\""))
            // The first point carries elevation, time and heart rate, and the second has only some
            // of them, so optional point fields must survive both ways.
            insertTracks(
                Track(id = "t1", name = "Ridge", description = "long", groupId = 1, color = -16776961, visibility = false, created = 5,
                    coordinates = mutableListOf(MapPoint(46.1, 7.1, 2000.5, Date(1588327200123), 130), MapPoint(46.2, 7.2, 2100.0))),
                Track(id = "t2", name = "Valley", groupId = 2, created = 6, coordinates = mutableListOf(MapPoint(49.1, 20.1)))
            )
            insertWaypoints(WayPoint(id = "w1", name = "Hut", coordinate = MapPoint(46.3, 7.3, 1900.0), icon = "icons/basic/pin.png", groupId = 2, created = 7))
        }
        val file = folder.newFile("a.bak")
        val preferences = Preferences(context)
        BufferedWriter(file.writer()).use { Backup(source, preferences).create(it) }

        val target = database()
        // The target's own map, its waypoint and lastOpenedMapId 9 must all be gone afterwards;
        // equal content shows that restore replaces rather than merges.
        target.figuresDao().insertGroup(MyMap(name = "old"))
        target.figuresDao().insertWaypoints(WayPoint(id = "old", name = "old", coordinate = MapPoint(1.0, 1.0), groupId = 1))
        preferences.lastOpenedMapId = 9
        file.inputStream().use { Backup(target, preferences).restore(it) }

        assertEquals(source.content(), target.content())
        assertEquals(1, preferences.lastOpenedMapId)

        // A broken file leaves the data as it was.
        try {
            "{\"maps\":[{\"id\":5".byteInputStream().use { Backup(target, preferences).restore(it) }
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not hide a restore that did not throw.
            fail("no exception")
        } catch (expected: Exception) {
        }
        assertEquals(source.content(), target.content())
    }
}
