/*
 * A lazily created singleton that runs module setup by reflection. For each class name in
 * ModuleLifecycleReflexs.initModuleNames, it loads the class, creates it with the no-arg
 * constructor, casts it to IModuleInit and calls one hook. Each phase method creates a new
 * instance for every name, so the two phases share no module object.
 */
package com.tellaza.common.config;

import androidx.annotation.Nullable;

import com.tellaza.base.BaseApplication;
import com.tellaza.common.IModuleInit;

public class ModuleLifecycleConfig {

    public static ModuleLifecycleConfig getInstance() {
        return SingleHolder.instance;
    }

    public void initModuleAhead(@Nullable BaseApplication ac) {
        for (String name : ModuleLifecycleReflexs.initModuleNames) {
            // A load or construction failure is printed and the loop goes on to the next name. The
            // hook's boolean result is ignored.
            try {
                ((IModuleInit) (Class.forName(name).newInstance())).onInitAhead(ac);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    public void initModuleLow(@Nullable BaseApplication ac) {
        for (String name : ModuleLifecycleReflexs.initModuleNames) {
            try {
                ((IModuleInit) (Class.forName(name).newInstance())).onInitLow(ac);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private ModuleLifecycleConfig() {
    }

    /**
     * Holder idiom: instance is created when getInstance first touches this class, and JVM class
     * initialization makes it exactly once.
     */
    private static class SingleHolder {
        private static ModuleLifecycleConfig instance = new ModuleLifecycleConfig();
    }
}
