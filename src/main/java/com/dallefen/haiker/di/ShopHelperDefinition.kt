/*
 * Builds the ShopHelper for Koin from the Android context that startKoin was given.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.shop.ShopHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShopHelperDefinition: Function2<Scope, DefinitionParameters, ShopHelper> {
    /**
     * Definition parameters are ignored, and each call constructs a new ShopHelper.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        ShopHelper(scope.androidContext())
}
