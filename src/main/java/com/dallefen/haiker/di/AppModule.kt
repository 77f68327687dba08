/*
 * Wires the app's object graph for Koin: view models come from viewModel, shared services from
 * single, and per-request objects from factory. Each get() takes its type from the constructor
 * parameter it fills, and Koin builds a single only when it is first requested. So declaration
 * order does not matter, but a missing definition fails only at that first request. The database
 * chain runs from AppDatabase to FiguresDao to the two repositories, and GpsData reads Preferences
 * while it is being built.
 */
package com.dallefen.haiker.di

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.creator.GpsTrackCreator
import com.dallefen.haiker.creator.TrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Migrations
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.manager.GpsInfoManager
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.GpsData
import com.dallefen.haiker.util.PointDetailsProvider
import com.dallefen.haiker.vm.BackupVM
import com.dallefen.haiker.vm.MainVM
import com.dallefen.haiker.vm.MapVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val appModule: Module = module {
    viewModel {
        MainVM(
            get(),
            get()
        )
    }
    // All eleven constructor arguments are resolved by type, so each parameter type needs a
    // definition in the loaded modules.
    viewModel {
        MapVM(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<ConversionManager> { ConversionManager(get()) }
    single<GpsTrackCreator> {
        GpsTrackCreator(
            get()
        )
    }
    // Uses the application context from androidContext(), which fits an instance that outlives any
    // one screen.
    single<TrackSplitter> { TrackSplitter(androidContext(), get()) }
    viewModel {
        BackupVM(
            get(),
            get()
        )
    }
    // A factory, so every consumer gets its own repository, while MyMapsRepository is shared.
    factory<FiguresRepository> { FiguresRepository(get<FiguresDao>()) }
    // Built once, so the refresh interval is read at first use and later changes to that setting
    // do not reach this instance.
    single<GpsData> {
        GpsData(
            androidContext(),
            get<Preferences>().getGpsRefreshInterval()
        )
    }
    // Shared instance; it and every FiguresRepository use the same FiguresDao single.
    single<MyMapsRepository> { MyMapsRepository(get<FiguresDao>()) }
    single<Preferences> {
        Preferences(
            androidContext()
        )
    }
    // Each migration covers one version step. Opening an older file with no chained path to the
    // current version makes Room fail. Renaming the file opens a new, empty database.
    single<AppDatabase> {
        Room.databaseBuilder(
            androidContext(),
            AppDatabase::class.java,
            "app-db.db"
        )
            .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4)
            .addCallback(insertDefaultData).build()
    }
    // Because the DAO comes from the AppDatabase single, the first request for any DAO consumer
    // builds the database with its migrations and callback.
    single<FiguresDao> { get<AppDatabase>().figuresDao() }
    single<GpsInfoManager> {
        GpsInfoManager(
            androidContext(),
            get()
        )
    }
    // One Exporter for the whole app, built with the application context.
    single<Exporter> {
        Exporter(
            androidContext(),
            get()
        )
    }
    factory<PointDetailsProvider> {
        PointDetailsProvider(
            androidContext(),
            get()
        )
    }
    // A new TrackCreator on every request; it needs nothing.
    factory<TrackCreator> { TrackCreator() }
    single<Backup> {
        Backup(
            get(),
            get()
        )
    }
    single<CryptoPreferences> {
        CryptoPreferences(
            androidContext()
        )
    }
}
