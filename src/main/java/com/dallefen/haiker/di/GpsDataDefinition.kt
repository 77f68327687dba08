package com.dallefen.haiker.di

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.GpsData
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GpsDataDefinition: Function2<Scope, DefinitionParameters, GpsData> {
    /**
     * The refresh interval is read once, when the single instance is built.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        GpsData(scope.androidContext(), scope.get<Preferences>().getGpsRefreshInterval())
}
