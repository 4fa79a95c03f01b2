/*
 * Contract for a bridge component that is addressed by an integer id and answers numbered actions
 * with an optional result.
 */
package com.tuya.smart.jsbridge.base.handler;

import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.host.WebContext;

public interface JsComponent {

    int getComponentId();

    Object handleAction(WebContext webContext, int actionId, @Nullable Object actionReq);

}
