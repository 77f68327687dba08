/*
 * Koin factory that builds a CacheWriter from the Android context and a coroutine scope running
 * its work on the IO dispatcher.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.creator.CacheWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CacheWriterDefinition: Function2<Scope, DefinitionParameters, CacheWriter> {
    /**
     * Each call makes a new scope with its own Job, so cancelling one CacheWriter's scope leaves
     * the others running.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters) =
        CacheWriter(
        scope.androidContext(),
        CoroutineScope(Dispatchers.IO + Job())
    )
}
