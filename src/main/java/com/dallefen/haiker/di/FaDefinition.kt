/*
 * Koin factory that creates Fa, passing it the Android context that Koin was started with.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.Fa
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FaDefinition: Function2<Scope, DefinitionParameters, Fa> {
    /**
     * androidContext() only works when Koin was started with an Android context.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        Fa(scope.androidContext())
}
