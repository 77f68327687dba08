/*
 * Builds a BackupVM for Koin, making a new instance on each invoke from two dependencies looked up
 * in the scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.vm.BackupVM
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BackupVMDefinition: Function2<Scope, DefinitionParameters, BackupVM> {
    /**
     * Backup and Preferences, resolved by type; parameters ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        BackupVM(scope.get(), scope.get())
}
