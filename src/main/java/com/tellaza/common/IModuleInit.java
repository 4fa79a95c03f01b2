/*
 * Contract for a module's two setup hooks, each given the application and returning a boolean.
 */
package com.tellaza.common;

import com.tellaza.base.BaseApplication;

public interface IModuleInit {
    boolean onInitAhead(BaseApplication application);

    boolean onInitLow(BaseApplication application);
}
