/*
 * Creates a version-1 database by hand with its single DbFigure table, one track row of type 1 and
 * one waypoint row of type 2, both in group 3. It then opens the file through Room with the three
 * migrations and checks what version 4 makes of the rows.
 */
package com.dallefen.haiker.db

import android.graphics.Color
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.dallefen.haiker.di.insertDefaultData
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.Converter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationsTest {

    @Test
    fun versionOneDatabaseMigratesToFour() {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }
        val line = Converter.toLineString(listOf(MapPoint(46.5, 7.9, 1200.0), MapPoint(46.6, 8.0, 1300.0)))
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE DbFigure (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, color TEXT NOT NULL, type INTEGER NOT NULL, `group` INTEGER NOT NULL, coordinates TEXT NOT NULL)")
            // The colour is stored as '#0000FF' text here; after migration it must read as the
            // Color.BLUE int.
            old.execSQL("INSERT INTO DbFigure VALUES ('t', 'Ridge', 'walk', '#0000FF', 1, 3, ?)", arrayOf(line))
            old.execSQL("INSERT INTO DbFigure VALUES ('w', 'Hut', '', '#FF0000', 2, 3, ?)", arrayOf(Converter.toPointString(MapPoint(46.7, 8.1, 2000.0))))
            // Setting the SQLite user version to 1 makes Room run every migration from 1 to 4.
            old.version = 1
        }

        val db = Room.databaseBuilder(context, AppDatabase::class.java, "old.db")
            .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4)
            .addCallback(insertDefaultData).allowMainThreadQueries().build()
        val dao = db.figuresDao()

        val track = dao.getGroupTracks(3).single()
        assertEquals("Ridge", track.name)
        assertEquals(Color.BLUE, track.color)
        assertEquals(Converter.fromLineString(line), track.coordinates)
        // The old table has no visibility column, so the migrated track comes out visible.
        assertEquals(true, track.isVisible)
        assertEquals(MapPoint(46.7, 8.1, 2000.0), dao.getGroupWaypoints(3).single().coordinate)
        // Map 3 is the only map, so migration creates the map the rows' group referred to and no
        // other.
        assertEquals(listOf(3), dao.getAllGroups().map { it.id })
        assertEquals(3, dao.getMyMapById(3)!!.id)
        db.close()
    }
}
