/*
 * Koin definition function that creates a GpsInfoManager on each invocation, from the application
 * context plus one dependency looked up in the calling scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.manager.GpsInfoManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GpsInfoManagerDefinition: Function2<Scope, DefinitionParameters, GpsInfoManager> {
    /**
     * The conversion manager resolves by type; definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        GpsInfoManager(scope.androidContext(), scope.get())
}
