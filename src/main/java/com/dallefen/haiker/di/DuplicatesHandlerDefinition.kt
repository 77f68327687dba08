/*
 * Koin factory that builds a DuplicatesHandler, with its one constructor argument looked up in the
 * scope by type.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.DuplicatesHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolution fails if no definition in the scope matches the parameter type.
 */
internal object DuplicatesHandlerDefinition: Function2<Scope, DefinitionParameters, DuplicatesHandler> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        DuplicatesHandler(scope.get())
}
