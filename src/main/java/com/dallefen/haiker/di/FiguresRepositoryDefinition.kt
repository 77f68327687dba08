package com.dallefen.haiker.di

import com.dallefen.haiker.repository.FiguresRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FiguresRepositoryDefinition: Function2<Scope, DefinitionParameters, FiguresRepository> {
    /**
     * The DAO resolves by type; definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        FiguresRepository(scope.get())
}
