/*
 * Registers the app's object graph with a Koin module by building each BeanDefinition by hand.
 * Invoking AppModuleDefinition with a module adds 33 definitions: ten view-model factories, twelve
 * plain factories and eleven singletons. Each definition takes its instance from a separate
 * Definition object assigned as its definition. None has a qualifier, so every type is resolved by
 * its class alone. All share the same options: nothing is built when the module loads, and no
 * entry may override another, so instances appear only when Koin first resolves them.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.creator.CacheWriter
import com.dallefen.haiker.creator.GpsTrackCreator
import com.dallefen.haiker.creator.TrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.manager.GpsInfoManager
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.DuplicatesHandler
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.GpsData
import com.dallefen.haiker.util.GpxAnalyzer
import com.dallefen.haiker.util.MetaProvider
import com.dallefen.haiker.util.PointDetailsProvider
import com.dallefen.haiker.util.TrackDetailsHandler
import com.dallefen.haiker.vm.BackupVM
import com.dallefen.haiker.vm.MainVM
import com.dallefen.haiker.vm.MapFiguresImportVM
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.MapVM
import com.dallefen.haiker.vm.MergeTracksVM
import com.dallefen.haiker.vm.MyMapsVM
import com.dallefen.haiker.vm.ShopVM
import com.dallefen.haiker.vm.TrackPointsVM
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadMapsVM

import org.koin.android.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

/**
 * The object implements the plain function type (Module) -> Unit. In Kotlin that type is
 * assignment-compatible with Koin's Module.() -> Unit declaration type, so the object can be
 * passed directly wherever a module body is expected.
 */
internal object AppModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // One null value is reused for both Qualifier arguments of every BeanDefinition below. No
        // definition is named or scoped, so two definitions for the same class could not be told
        // apart.
        val qualifier: Qualifier? = null

        BeanDefinition<MainVM>(qualifier, qualifier, MainVM::class).apply {
            this.definition = MainVMDefinition

            // Kind.Factory makes Koin build a new MainVM on every resolution. How long a view
            // model is kept is left to the androidx ViewModel machinery that koin-android's
            // view-model lookups go through, not to Koin.
            this.kind = Kind.Factory
        }.also {
            // Options(false, false) turns off both create-at-start and override. The instance is
            // therefore built lazily, and Koin rejects a second definition for the same type
            // instead of silently replacing this one.
            module.declareDefinition(it, Options(false, false))
            // Marks the definition as a ViewModel for koin-android. The flag is set on the same
            // definition object the module now holds, so it still applies even though it comes
            // after declareDefinition. The same declare-then-mark pair repeats for each of the ten
            // view models down to BackupVM.
            it.setIsViewModel()
        }
        BeanDefinition<MapVM>(qualifier, qualifier, MapVM::class).apply {
            this.definition = MapVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<MyMapsVM>(qualifier, qualifier, MyMapsVM::class).apply {
            this.definition = MyMapsVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<MapFiguresVM>(qualifier, qualifier, MapFiguresVM::class).apply {
            this.definition = MapFiguresVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<MapFiguresImportVM>(qualifier, qualifier, MapFiguresImportVM::class).apply {
            this.definition = MapFiguresImportVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<MergeTracksVM>(qualifier, qualifier, MergeTracksVM::class).apply {
            this.definition = MergeTracksVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<TrackPointsVM>(qualifier, qualifier, TrackPointsVM::class).apply {
            this.definition = TrackPointsVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<DownloadMapsVM>(qualifier, qualifier, DownloadMapsVM::class).apply {
            this.definition = DownloadMapsVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<ShopVM>(qualifier, qualifier, ShopVM::class).apply {
            this.definition = ShopVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        BeanDefinition<BackupVM>(qualifier, qualifier, BackupVM::class).apply {
            this.definition = BackupVMDefinition

            this.kind = Kind.Factory
        }.also {
            module.declareDefinition(it, Options(false, false))
            it.setIsViewModel()
        }
        // From here on, definitions are declared without setIsViewModel. FiguresRepository is a
        // Factory, so each injection point receives its own repository object rather than a shared
        // one.
        BeanDefinition<FiguresRepository>(qualifier, qualifier, FiguresRepository::class).apply {
            this.definition = FiguresRepositoryDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        // With Kind.Single and create-at-start off, Koin creates GpsData on its first resolution.
        // It then returns that same instance to every later caller for as long as the Koin context
        // lives.
        BeanDefinition<GpsData>(qualifier, qualifier, GpsData::class).apply {
            this.definition = GpsDataDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<MyMapsRepository>(qualifier, qualifier, MyMapsRepository::class).apply {
            this.definition = MyMapsRepositoryDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<Preferences>(qualifier, qualifier, Preferences::class).apply {
            this.definition = PreferencesDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        // AppDatabase is a Single, so every class that injects it shares one database object.
        // Changing it to Factory would open a separate instance on each injection.
        BeanDefinition<AppDatabase>(qualifier, qualifier, AppDatabase::class).apply {
            this.definition = AppDatabaseDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        // FiguresDao is also a Single, while FiguresRepository above is a Factory. Many repository
        // objects can therefore exist at once, but each resolution of FiguresDao yields the same
        // instance.
        BeanDefinition<FiguresDao>(qualifier, qualifier, FiguresDao::class).apply {
            this.definition = FiguresDaoDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<GpsInfoManager>(qualifier, qualifier, GpsInfoManager::class).apply {
            this.definition = GpsInfoManagerDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<Exporter>(qualifier, qualifier, Exporter::class).apply {
            this.definition = ExporterDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        // The helpers from here to the end mix both kinds. Check each entry's kind line before
        // assuming an object is shared: Fa, CryptoPreferences, CacheWriter and GpsTrackCreator are
        // Singles, and the rest are Factories.
        BeanDefinition<PointDetailsProvider>(qualifier, qualifier, PointDetailsProvider::class).apply {
            this.definition = PointDetailsProviderDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<TrackCreator>(qualifier, qualifier, TrackCreator::class).apply {
            this.definition = TrackCreatorDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<TrackSplitter>(qualifier, qualifier, TrackSplitter::class).apply {
            this.definition = TrackSplitterDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<ConversionManager>(qualifier, qualifier, ConversionManager::class).apply {
            this.definition = ConversionManagerDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<GpxAnalyzer>(qualifier, qualifier, GpxAnalyzer::class).apply {
            this.definition = GpxAnalyzerDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<MetaProvider>(qualifier, qualifier, MetaProvider::class).apply {
            this.definition = MetaProviderDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        // Fa is a Single, so whatever it holds is created once and shared by everything that
        // injects it.
        BeanDefinition<Fa>(qualifier, qualifier, Fa::class).apply {
            this.definition = FaDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<CryptoPreferences>(qualifier, qualifier, CryptoPreferences::class).apply {
            this.definition = CryptoPreferencesDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        // GlobalSubscriptionHandler and ShopHelper are Factory kinds. Any state they keep
        // therefore belongs to one injection and is not shared between the classes that request
        // them.
        BeanDefinition<GlobalSubscriptionHandler>(qualifier, qualifier, GlobalSubscriptionHandler::class).apply {
            this.definition = GlobalSubscriptionHandlerDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<ShopHelper>(qualifier, qualifier, ShopHelper::class).apply {
            this.definition = ShopHelperDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<TrackDetailsHandler>(qualifier, qualifier, TrackDetailsHandler::class).apply {
            this.definition = TrackDetailsHandlerDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<Backup>(qualifier, qualifier, Backup::class).apply {
            this.definition = BackupDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
        // CacheWriter and GpsTrackCreator are Singles. Every injector receives the same object, so
        // state written through one caller is visible to all others after the first resolution.
        BeanDefinition<CacheWriter>(qualifier, qualifier, CacheWriter::class).apply {
            this.definition = CacheWriterDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        BeanDefinition<GpsTrackCreator>(qualifier, qualifier, GpsTrackCreator::class).apply {
            this.definition = GpsTrackCreatorDefinition

            this.kind = Kind.Single
        }.also { module.declareDefinition(it, Options(false, false)) }
        // Last definition in the module. Adding a type means repeating this block with its own
        // Definition object and choosing Single or Factory. If declareDefinition is left out, Koin
        // fails with a missing-definition error when that type is requested.
        BeanDefinition<DuplicatesHandler>(qualifier, qualifier, DuplicatesHandler::class).apply {
            this.definition = DuplicatesHandlerDefinition

            this.kind = Kind.Factory
        }.also { module.declareDefinition(it, Options(false, false)) }
    }
}
