/*
 * Koin factory that builds a GlobalSubscriptionHandler from the Android context plus two
 * dependencies resolved from the scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GlobalSubscriptionHandlerDefinition: Function2<Scope, DefinitionParameters, GlobalSubscriptionHandler> {
    /**
     * Each scope.get() call is resolved separately, using the type of the constructor parameter it
     * fills.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        GlobalSubscriptionHandler(scope.androidContext(), scope.get(), scope.get())
}
