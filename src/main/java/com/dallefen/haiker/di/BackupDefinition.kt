/*
 * Koin factory that builds a Backup, with the scope resolving both constructor arguments by their
 * declared types.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.backup.Backup
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BackupDefinition: Function2<Scope, DefinitionParameters, Backup> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        Backup(scope.get(), scope.get())
}
