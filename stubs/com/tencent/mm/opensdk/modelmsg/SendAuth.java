/*
 * Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk, not served here): the
 * sign-in request, with the scope and state the app fills in.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        public Req() {
        }
    }
}
