package com.dallefen.haiker.di

import com.dallefen.haiker.repository.MyMapsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyMapsRepositoryDefinition: Function2<Scope, DefinitionParameters, MyMapsRepository> {
    /**
     * The DAO resolves by type; definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        MyMapsRepository(scope.get())
}
