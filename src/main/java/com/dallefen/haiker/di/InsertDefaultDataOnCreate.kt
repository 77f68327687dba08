package com.dallefen.haiker.di

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This method will be called when the database is initially created
 */
internal suspend fun insertDefaultDataOnCreate(db: SupportSQLiteDatabase) {
    // Inserts one MyMap row; omitted columns take the table's defaults.
    db.execSQL("INSERT INTO MyMap (name) values ('My Map')")
}

// Seeds the database with its default data when it is first created
var insertDefaultData: RoomDatabase.Callback = object : RoomDatabase.Callback() {
    // Room calls this only when the database file is first created, never after a migration, so
    // upgraded installs are not reseeded.
    override fun onCreate(db: SupportSQLiteDatabase) {
        // The launch returns at once, so onCreate ends before the defaults are written, and
        // queries run right after first creation may not see the default rows yet.
        CoroutineScope(Dispatchers.IO).launch {
            insertDefaultDataOnCreate(
                db
            )
        }
    }
}
