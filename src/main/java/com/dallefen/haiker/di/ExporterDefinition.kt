/*
 * Koin definition function that builds an Exporter from the application context and one
 * type-resolved dependency, making a new object on every call.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.export.exporter.Exporter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExporterDefinition: Function2<Scope, DefinitionParameters, Exporter> {
    /**
     * The Android context and Fa; parameters ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        Exporter(scope.androidContext(), scope.get())
}
