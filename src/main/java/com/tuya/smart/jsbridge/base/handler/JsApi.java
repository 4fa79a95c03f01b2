package com.tuya.smart.jsbridge.base.handler;

import androidx.annotation.NonNull;

import com.tuya.smart.jsbridge.host.WebContext;

public abstract class JsApi {

    protected WebContext mContext;

    public JsApi(WebContext webContext) {
        mContext = webContext;
    }

    /**
     * unique name，js bridge will invoke by this name
     */
    @NonNull
    public abstract String getName();

    /**
     * automatic wrap request param and response result,default is true.
     * An api that is not wrapped is added to the web view as a JavaScript interface under its name.
     *
     * @return true:warp request and response，false:use original format
     */
    public boolean isWrap() {
        // Wrapped apis go through the bridge's request and response format; returning false
        // exposes the object itself to page script on white listed pages.
        return true;
    }

}
