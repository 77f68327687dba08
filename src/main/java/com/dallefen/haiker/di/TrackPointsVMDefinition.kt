/*
 * Koin definition function that builds a TrackPointsVM from a figures repository and a conversion
 * manager, both resolved by type from the calling scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.vm.TrackPointsVM
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackPointsVMDefinition : (Scope, DefinitionParameters) -> TrackPointsVM {
    /**
     * Any parameters supplied with the injection request are ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): TrackPointsVM {
        val figuresRepository: FiguresRepository = scope.get()
        val conversionManager: ConversionManager = scope.get()
        return TrackPointsVM(
            figuresRepository,
            conversionManager
        )
    }
}
