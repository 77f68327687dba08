/*
 * Creates Preferences from the application context; androidContext() throws if Koin was started
 * without one, so that setup must come first.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.db.Preferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PreferencesDefinition: Function2<Scope, DefinitionParameters, Preferences> {
    /**
     * Built from the Android context alone.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        Preferences(scope.androidContext())
}
