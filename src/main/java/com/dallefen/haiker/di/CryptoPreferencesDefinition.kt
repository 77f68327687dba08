/*
 * Koin factory that builds CryptoPreferences from the Android context registered with Koin.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.CryptoPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CryptoPreferencesDefinition: Function2<Scope, DefinitionParameters, CryptoPreferences> {
    /**
     * androidContext() needs Koin to have been started with an Android context, or this call
     * fails.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        CryptoPreferences(scope.androidContext())
}
