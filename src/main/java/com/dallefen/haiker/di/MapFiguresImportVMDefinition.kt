/*
 * Koin definition function that builds a MapFiguresImportVM by fetching six dependencies from the
 * given scope, one after another, and passing them positionally to its constructor.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.MetaProvider
import com.dallefen.haiker.vm.MapFiguresImportVM
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Params are ignored. Each dependency is resolved by declared type, so a missing definition for
 * any of the six fails the whole construction.
 */
internal object MapFiguresImportVMDefinition : (Scope, DefinitionParameters) -> MapFiguresImportVM {
    override fun invoke(scope: Scope, params: DefinitionParameters): MapFiguresImportVM {
        // The lookups run in this order, so the first definition that cannot be found throws
        // before any later dependency is fetched.
        val repository : FiguresRepository = scope.get()
        val myMapsRepository: MyMapsRepository = scope.get()
        val preferences: Preferences = scope.get()
        val metaProvider: MetaProvider = scope.get()
        val fa: Fa = scope.get()
        val cryptoPreferences: CryptoPreferences = scope.get()

        // Arguments are passed by position, so their order must match MapFiguresImportVM's
        // constructor parameters.
        return MapFiguresImportVM(
            repository,
            myMapsRepository,
            preferences,
            metaProvider,
            fa,
            cryptoPreferences)
    }
}
