/*
 * Forwards each request and response through an optional listener: the listener may replace the
 * request before it proceeds and then process or replace the response. Without a listener the
 * request proceeds unchanged.
 */
package com.tellaza.common.network.http.Interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestIntercept implements Interceptor {

    /**
     * May be null, in which case both hooks are skipped.
     */
    private RequestInterceptListener mListener;

    public RequestIntercept(RequestInterceptListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        if (mListener != null) {
            request = mListener.onHttpRequestBefore(chain, request);
        }

        if (mListener != null) {
            // The listener's return value is what goes back up the chain, so it can replace the
            // response; an IOException from proceed reaches the caller without calling the
            // listener.
            return mListener.onHttpResponse(chain, chain.proceed(request));
        }
        return chain.proceed(request);
    }
}
