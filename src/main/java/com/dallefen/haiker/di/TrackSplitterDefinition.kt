/*
 * Koin factory that builds a TrackSplitter from the Android context and one dependency resolved
 * from the scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.creator.TrackSplitter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackSplitterDefinition: Function2<Scope, DefinitionParameters, TrackSplitter> {
    /**
     * androidContext() needs Koin to have been started with an Android context.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        TrackSplitter(
        scope.androidContext(),
        scope.get()
    )
}
