package com.dallefen.haiker

import android.app.Application
import android.content.Context

import com.dallefen.haiker.di.AppModuleDefinition

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // One Koin context per process: an Application created again in the same process (as
        // Robolectric does for each test) replaces the earlier one.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(module { AppModuleDefinition(this) })
        }
    }

    companion object {
        private lateinit var instance: App

        fun applicationContext(): Context = instance.applicationContext
    }
}
