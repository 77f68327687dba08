/*
 * Koin definition function that builds a ShopVM from the Android context plus a shop helper,
 * crypto preferences and plain preferences resolved from the scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.vm.ShopVM
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShopVMDefinition : (Scope, DefinitionParameters) -> ShopVM {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShopVM {
        val context = scope.androidContext()
        val shopHelper: ShopHelper = scope.get()
        val cryptoPreferences: CryptoPreferences = scope.get()
        val preferences: Preferences = scope.get()
        // Arguments are passed positionally in the order the ShopVM constructor declares them; the
        // params argument is never read.
        return ShopVM(context, shopHelper, cryptoPreferences, preferences)
    }
}
