/*
 * Koin definition function that assembles a MergeTracksVM from four collaborators, each resolved
 * by type from the scope passed in; any definition parameters go unused.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.GpxAnalyzer
import com.dallefen.haiker.util.MetaProvider
import com.dallefen.haiker.vm.MergeTracksVM
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MergeTracksVMDefinition  : (Scope, DefinitionParameters) -> MergeTracksVM {
    override fun invoke(scope: Scope, params: DefinitionParameters): MergeTracksVM {
        // Each scope.get() infers its lookup type from the declared variable type, so these
        // annotations choose which definition Koin resolves; a missing definition fails here.
        val repository: FiguresRepository = scope.get()
        val conversionManager: ConversionManager = scope.get()
        val gpxAnalyzer: GpxAnalyzer = scope.get()
        val metaDataProvider: MetaProvider = scope.get()
        return MergeTracksVM(
            repository,
            conversionManager,
            gpxAnalyzer,
            metaDataProvider
        )
    }
}
