package com.dallefen.haiker.di

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This method will be called when the database is initially created
 */
internal suspend fun insertDefaultDataOnCreate(db: SupportSQLiteDatabase) {
    // Inserts one MyMap row; omitted columns take the table's defaults.
    db.execSQL("INSERT INTO MyMap (name) values ('My Map')")
}
