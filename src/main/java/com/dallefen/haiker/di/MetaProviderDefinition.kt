/*
 * Koin factory that builds a MetaProvider from the Android context and one dependency resolved
 * from the scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.MetaProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MetaProviderDefinition: Function2<Scope, DefinitionParameters, MetaProvider> {
    /**
     * androidContext() relies on Koin having been started with an Android context.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        MetaProvider(scope.androidContext(), scope.get())
}
