package com.dallefen.haiker

import android.app.Application
import android.content.Context

import com.dallefen.haiker.di.AppDatabaseDefinition
import com.dallefen.haiker.di.BackupDefinition
import com.dallefen.haiker.di.BackupVMDefinition
import com.dallefen.haiker.di.CacheWriterDefinition
import com.dallefen.haiker.di.ConversionManagerDefinition
import com.dallefen.haiker.di.CryptoPreferencesDefinition
import com.dallefen.haiker.di.DownloadMapsVMDefinition
import com.dallefen.haiker.di.DuplicatesHandlerDefinition
import com.dallefen.haiker.di.ExporterDefinition
import com.dallefen.haiker.di.FaDefinition
import com.dallefen.haiker.di.FiguresDaoDefinition
import com.dallefen.haiker.di.FiguresRepositoryDefinition
import com.dallefen.haiker.di.GpsDataDefinition
import com.dallefen.haiker.di.GpsInfoManagerDefinition
import com.dallefen.haiker.di.GpsTrackCreatorDefinition
import com.dallefen.haiker.di.GlobalSubscriptionHandlerDefinition
import com.dallefen.haiker.di.GpxAnalyzerDefinition
import com.dallefen.haiker.di.MainVMDefinition
import com.dallefen.haiker.di.MapFiguresImportVMDefinition
import com.dallefen.haiker.di.MapFiguresVMDefinition
import com.dallefen.haiker.di.MapVMDefinition
import com.dallefen.haiker.di.MergeTracksVMDefinition
import com.dallefen.haiker.di.MetaProviderDefinition
import com.dallefen.haiker.di.MyMapsRepositoryDefinition
import com.dallefen.haiker.di.MyMapsVMDefinition
import com.dallefen.haiker.di.PointDetailsProviderDefinition
import com.dallefen.haiker.di.PreferencesDefinition
import com.dallefen.haiker.di.ShopHelperDefinition
import com.dallefen.haiker.di.ShopVMDefinition
import com.dallefen.haiker.di.TrackCreatorDefinition
import com.dallefen.haiker.di.TrackDetailsHandlerDefinition
import com.dallefen.haiker.di.TrackPointsVMDefinition
import com.dallefen.haiker.di.TrackSplitterDefinition

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // One Koin context per process: an Application created again in the same process (as
        // Robolectric does for each test) replaces the earlier one.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(definitions)
        }
    }

    companion object {
        private lateinit var instance: App

        fun applicationContext(): Context = instance.applicationContext

        /**
         * Interim: the definitions whose types exist so far, with the kinds AppModuleDefinition
         * gives them. The last step switches to AppModuleDefinition alone.
         */
        private val definitions = module {
            single { PreferencesDefinition(this, it) }
            single { CryptoPreferencesDefinition(this, it) }
            single { AppDatabaseDefinition(this, it) }
            single { FiguresDaoDefinition(this, it) }
            factory { FiguresRepositoryDefinition(this, it) }
            single { MyMapsRepositoryDefinition(this, it) }
            factory { ConversionManagerDefinition(this, it) }
            factory { MetaProviderDefinition(this, it) }
            factory { DuplicatesHandlerDefinition(this, it) }
            single { GpsInfoManagerDefinition(this, it) }
            single { FaDefinition(this, it) }
            factory { PointDetailsProviderDefinition(this, it) }
            single { ExporterDefinition(this, it) }
            factory { BackupDefinition(this, it) }
            viewModel { BackupVMDefinition(this, it) }
            viewModel { MyMapsVMDefinition(this, it) }
            viewModel { MapFiguresVMDefinition(this, it) }
            viewModel { MapFiguresImportVMDefinition(this, it) }
            single { GpsDataDefinition(this, it) }
            factory { TrackCreatorDefinition(this, it) }
            factory { TrackSplitterDefinition(this, it) }
            factory { GpxAnalyzerDefinition(this, it) }
            factory { TrackDetailsHandlerDefinition(this, it) }
            single { CacheWriterDefinition(this, it) }
            single { GpsTrackCreatorDefinition(this, it) }
            viewModel { MergeTracksVMDefinition(this, it) }
            viewModel { TrackPointsVMDefinition(this, it) }
            factory { ShopHelperDefinition(this, it) }
            factory { GlobalSubscriptionHandlerDefinition(this, it) }
            viewModel { ShopVMDefinition(this, it) }
            viewModel { MainVMDefinition(this, it) }
            viewModel { MapVMDefinition(this, it) }
            viewModel { DownloadMapsVMDefinition(this, it) }
        }
    }
}
