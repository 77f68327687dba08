/*
 * Koin factory that builds a ConversionManager, with its single dependency resolved from the scope
 * by type.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.util.ConversionManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin fills in the constructor argument from whatever definition matches the expected parameter
 * type.
 */
internal object ConversionManagerDefinition: Function2<Scope, DefinitionParameters, ConversionManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) = ConversionManager(scope.get())
}
