/*
 * Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk, not served here): the
 * handle requests go through. See WXAPIFactory for what the stand-in answers.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
