/*
 * Creates a TrackCreator with no arguments; scope and parameters are unused, so every invocation
 * yields an independent instance.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.creator.TrackCreator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackCreatorDefinition: Function2<Scope, DefinitionParameters, TrackCreator> {
    /**
     * Needs nothing from the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        TrackCreator()
}
