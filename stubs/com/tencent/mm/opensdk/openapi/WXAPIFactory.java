/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk, not served here).
 * WeChat sign-in is an outside service that can't be had: there is no WeChat app here, so the
 * handle it makes registers nothing and sends nothing; registerApp and sendReq answer false, as
 * the SDK does when WeChat is not installed, and no answer ever comes back.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored here, unlike the SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
