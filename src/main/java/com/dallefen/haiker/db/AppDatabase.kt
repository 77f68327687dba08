/*
 * Room database over the Track, WayPoint and MyMap tables, with point columns converted by
 * DbConverters and all queries going through FiguresDao.
 */
package com.dallefen.haiker.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

@Database(entities = [Track::class, WayPoint::class, MyMap::class], version = 4, exportSchema = false)
@TypeConverters(DbConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun figuresDao(): FiguresDao
}
