/*
 * Koin factory that builds a GpsTrackCreator, with its one dependency resolved from the scope by
 * type.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.creator.GpsTrackCreator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GpsTrackCreatorDefinition: Function2<Scope, DefinitionParameters, GpsTrackCreator> {
    /**
     * If no matching definition is registered, this resolution fails.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        GpsTrackCreator(scope.get())
}
