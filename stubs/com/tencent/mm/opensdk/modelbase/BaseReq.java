/*
 * Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk, not served here): the base
 * of requests handed to IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
