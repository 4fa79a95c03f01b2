/*
 * Builds the Koin module list: one lazily created module that registers a single shared Gson which
 * leaves HTML characters unescaped.
 */
package com.tellaza.pet.koin

import com.google.gson.GsonBuilder
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    private val appModule by lazy {
        module {
            // instance() returns a Module extension lambda, which is invoked here on the module
            // being built.
            GsonModule.instance()(this)
        }
    }

    private val modules = listOf(appModule)
    fun getModules() = modules

    private object GsonModule {
        fun instance(): Module.() -> Unit = {
            single { GsonBuilder().disableHtmlEscaping().create() }          // Gson
        }
    }

}
