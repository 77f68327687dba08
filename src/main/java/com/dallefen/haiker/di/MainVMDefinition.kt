/*
 * Constructs a MainVM from two dependencies looked up by type in the given scope, making a new
 * instance on every invoke.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.vm.MainVM
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainVMDefinition: Function2<Scope, DefinitionParameters, MainVM> {
    /**
     * GlobalSubscriptionHandler and CryptoPreferences, resolved by type; parameters ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        MainVM(scope.get(), scope.get())
}
