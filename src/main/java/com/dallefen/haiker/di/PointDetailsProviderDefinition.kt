/*
 * Koin definition function that creates a PointDetailsProvider from the application context and
 * one dependency resolved from the scope; every invocation builds a new object.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.PointDetailsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PointDetailsProviderDefinition: Function2<Scope, DefinitionParameters, PointDetailsProvider> {
    /**
     * The conversion manager resolves by type; definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        PointDetailsProvider(scope.androidContext(), scope.get())
}
