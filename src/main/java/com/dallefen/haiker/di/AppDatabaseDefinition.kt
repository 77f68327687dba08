package com.dallefen.haiker.di

import androidx.room.Room
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Migrations
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppDatabaseDefinition: Function2<Scope, DefinitionParameters, AppDatabase> {
    /**
     * The same database appModule builds: file app-db.db, the three migrations, and the first map seeded on creation.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        Room.databaseBuilder(scope.androidContext(), AppDatabase::class.java, "app-db.db")
            .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4)
            .addCallback(insertDefaultData).build()
}
