/*
 * Koin factory that builds the MyMapsVM view model from the Android context and five dependencies
 * resolved from the scope.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.vm.MyMapsVM
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyMapsVMDefinition: Function2<Scope, DefinitionParameters, MyMapsVM> {
    /**
     * Each scope.get() is resolved by the type of the constructor parameter in that position.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        MyMapsVM(
        scope.androidContext(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
