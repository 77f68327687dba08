/*
 * Koin factory that builds a TrackDetailsHandler, with all three constructor arguments resolved
 * from the scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.TrackDetailsHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackDetailsHandlerDefinition: Function2<Scope, DefinitionParameters, TrackDetailsHandler> {
    /**
     * Each argument is matched to a definition by its parameter type.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        TrackDetailsHandler(scope.get(), scope.get(), scope.get())
}
