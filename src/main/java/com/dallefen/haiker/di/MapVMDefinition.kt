/*
 * Builds a MapVM for Koin; the application context comes from androidContext() and every other
 * argument comes through get().
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.vm.MapVM
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Takes no parameters; the eleven dependencies resolve by the constructor's parameter types.
 */
internal object MapVMDefinition : Function2<Scope, DefinitionParameters, MapVM> {
    /**
     * Each get() infers its type from the constructor parameter at its position, so reordering
     * constructor parameters of distinct types needs no change here.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        MapVM(
            scope.androidContext(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
