/*
 * Koin factory that builds a GpxAnalyzer, with its one dependency resolved from the scope by type.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.GpxAnalyzer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GpxAnalyzerDefinition: Function2<Scope, DefinitionParameters, GpxAnalyzer> {
    /**
     * The type being requested comes from the constructor's parameter type.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) = GpxAnalyzer(scope.get())
}
