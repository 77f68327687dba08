/*
 * Supplies the figures DAO by fetching the AppDatabase from the same scope, so the database must
 * be registered for this to resolve.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.FiguresDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FiguresDaoDefinition: Function2<Scope, DefinitionParameters, FiguresDao> {
    /**
     * The DAO of the shared database.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        scope.get<AppDatabase>().figuresDao()
}
