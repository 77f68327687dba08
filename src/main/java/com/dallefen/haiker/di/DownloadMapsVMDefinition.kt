/*
 * Koin definition function that builds a DownloadMapsVM with no injected dependencies, ignoring
 * both the scope and the parameters.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadMapsVM
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DownloadMapsVMDefinition : (Scope, DefinitionParameters) -> DownloadMapsVM {
    override fun invoke(scope: Scope, params: DefinitionParameters): DownloadMapsVM {
        return DownloadMapsVM()
    }
}
