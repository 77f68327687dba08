package com.dallefen.haiker

import android.app.Application
import android.content.Context

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@App)
            modules(module { })
        }
    }

    companion object {
        private lateinit var instance: App

        fun applicationContext(): Context = instance.applicationContext
    }
}
