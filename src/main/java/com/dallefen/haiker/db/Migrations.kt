/*
 * Room migrations that bring the database from schema 1 up to 4. The first copies the flat
 * DbFigure rows into new Track and WayPoint tables row by row in Kotlin, choosing the table by
 * figure type and converting the colour. The later ones are plain SQL that add the MyMap table and
 * then two columns to each figure table.
 */
package com.dallefen.haiker.db

import android.graphics.Color
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dallefen.haiker.Type
import com.dallefen.haiker.util.Converter

/**
 * Version 1 kept every figure as one flat DbFigure row (colour as a string, points as a line
 * string); version 2 splits them into Track and WayPoint, version 3 adds the maps, version 4 the
 * visibility and creation time of each figure.
 */
object Migrations {

    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `Track` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                        "`cat` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `coordinates` TEXT NOT NULL, " +
                        "`description` TEXT NOT NULL, `color` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            )
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `WayPoint` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                        "`description` TEXT NOT NULL, `coordinate` TEXT NOT NULL, `icon` TEXT NOT NULL, " +
                        "`groupId` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            )
            // Columns are read by position in the order of this SELECT, so the DbFigure arguments
            // must keep that order.
            db.query("SELECT `id`, `name`, `description`, `color`, `type`, `group`, `coordinates` FROM `DbFigure`").use { c ->
                while (c.moveToNext()) {
                    val figure = DbFigure(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5), c.getString(6))
                    when (figure.figureType) {
                        // New tracks get an empty cat, and the colour string becomes an int
                        // through parseColor.
                        Type.Track -> db.execSQL(
                            "INSERT INTO `Track` (`id`, `name`, `cat`, `groupId`, `coordinates`, `description`, `color`) VALUES (?, ?, '', ?, ?, ?, ?)",
                            arrayOf(figure.id, figure.name, figure.group, figure.coordinates, figure.description, parseColor(figure.color))
                        )
                        Type.Waypoint -> {
                            // A waypoint keeps only the first point of its line string; one with
                            // no readable point is skipped and not copied.
                            val point = Converter.fromLineString(figure.coordinates)?.firstOrNull() ?: continue
                            db.execSQL(
                                "INSERT INTO `WayPoint` (`id`, `name`, `description`, `coordinate`, `icon`, `groupId`) VALUES (?, ?, ?, ?, '', ?)",
                                arrayOf(figure.id, figure.name, figure.description, Converter.toPointString(point), figure.group)
                            )
                        }
                    }
                }
            }
            db.execSQL("DROP TABLE `DbFigure`")
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // For example, figures in groups 1 and 4 give maps with ids 1 and 4 named My Map 1 and
            // My Map 4; UNION drops duplicate group ids.
            db.execSQL("CREATE TABLE IF NOT EXISTS `MyMap` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
            // One map for each group the figures already name, and the first map when there is none.
            db.execSQL(
                "INSERT INTO `MyMap` (`id`, `name`) SELECT `groupId`, 'My Map ' || `groupId` FROM " +
                        "(SELECT `groupId` FROM `Track` UNION SELECT `groupId` FROM `WayPoint`)"
            )
            // Inserts only when the table is still empty; AUTOINCREMENT on an empty table gives
            // this map id 1, which is Preferences.DEFAULT_MAP_ID.
            db.execSQL("INSERT INTO `MyMap` (`name`) SELECT 'My Map' WHERE NOT EXISTS (SELECT 1 FROM `MyMap`)")
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            for (table in listOf("Track", "WayPoint")) {
                // SQLite needs a default to add a NOT NULL column, so existing figures become
                // visible with created_at 0.
                db.execSQL("ALTER TABLE `$table` ADD COLUMN `visibility` INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE `$table` ADD COLUMN `created_at` INTEGER NOT NULL DEFAULT 0")
            }
        }
    }

    /**
     * Color.parseColor takes colour names and #RRGGBB or #AARRGGBB strings; otherwise a decimal
     * integer string is used as is, and anything else becomes red.
     */
    private fun parseColor(color: String): Int = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        color.toIntOrNull() ?: Color.RED
    }
}
