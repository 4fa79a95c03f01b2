/*
 * Starts the application in a set order: module setup that must come before dependency injection
 * runs first, then Koin starts with the app context and its modules, then the remaining module
 * setup runs.
 */
package com.tellaza.pet

import com.tellaza.base.BaseApplication
import com.tellaza.common.config.ModuleLifecycleConfig
import com.tellaza.pet.koin.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App: BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        ModuleLifecycleConfig.getInstance().initModuleAhead(this)
        startKoin {
            // inject Android context
            androidContext(this@App)
            modules(AppModules.getModules())
        }
        ModuleLifecycleConfig.getInstance().initModuleLow(this)
    }
}
