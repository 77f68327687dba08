/*
 * Koin definition function that builds a MapFiguresVM from the Android context plus a repository,
 * meta provider and exporter, each resolved by type from the calling scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.util.MetaProvider
import com.dallefen.haiker.vm.MapFiguresVM
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapFiguresVMDefinition : (Scope, DefinitionParameters) -> MapFiguresVM {
    override fun invoke(scope: Scope, params: DefinitionParameters): MapFiguresVM {
        // androidContext() needs an Android context to have been registered when Koin started; the
        // params argument is never read.
        val context = scope.androidContext()
        val repository : FiguresRepository = scope.get()
        val metaProvider: MetaProvider = scope.get()
        val exporter: Exporter = scope.get()
        return MapFiguresVM(context,
            repository,
            metaProvider,
            exporter)
    }
}
