/*
 * Callback pair for RequestIntercept: the first method returns the request actually sent, and the
 * second returns the response passed back up the chain and may throw IOException.
 */
package com.tellaza.common.network.http.Interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestInterceptListener {

    /**
     * 向服务器发起请求之前对请求进行拦截
     */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);

    /**
     * 拦截来自服务器的响应数据并进行处理
     */
    Response onHttpResponse(Interceptor.Chain chain, Response response) throws IOException;

}
