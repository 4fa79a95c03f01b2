/*
 * Rewrites every outgoing OkHttp request before it proceeds. GET requests and POSTs whose body is
 * neither a form nor multipart have the CommonUtils parameters merged into their query, which is
 * then AES-encrypted, Base64-encoded and sent as one string. Multipart POSTs get the merged
 * parameters in plain text. Form POSTs have their body rebuilt with the common parameters added.
 * Other methods are only logged.
 */
package com.tellaza.common.network.http.Interceptor;

import androidx.annotation.NonNull;

import com.tellaza.base.utils.AppLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class CommonInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        // The method comparison is exact, so only the upper-case names GET and POST are matched.
        if (request.method().equals("GET")) {
            //为GET方式加签
            request = addGetParamsSign(request);

        } else if (request.method().equals("POST")) {
            //为POST方法加签
            request = addPostParamsSign(request);
        }


        //打印URL信息
        AppLogger.i("URL:" + request.url().toString());

        // Proceeds with the rewritten request, so the URL just logged is the one sent.
        return chain.proceed(request);
    }

    private Request addGetParamsSign(Request request) {
        return getRequest(request, true);
    }

    /**
     * Form fields are URL-decoded before merging because FormBody.Builder.add encodes them again.
     * Since put replaces, a common parameter overrides a form field of the same name, for example
     * a body "lang=fr" is sent with the device language. Repeated field names keep only their last
     * value.
     */
    private Request addPostParamsSign(Request request) throws UnsupportedEncodingException {
        boolean isForm = request.body() instanceof FormBody;
        Request.Builder newBuilder = request.newBuilder();
        if (isForm) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody paramsBody = (FormBody) request.body();
            HashMap<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < paramsBody.size(); i++) {
                String value = paramsBody.encodedValue(i);
                value = URLDecoder.decode(value, StandardCharsets.UTF_8.name());
                paramsMap.put(paramsBody.encodedName(i), value);
            }
            paramsMap = CommonUtils.dynamicForString(paramsMap);
            //依次加入请求参数
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8.name());
                builder.add(entry.getKey(), entry.getValue());
            }
            FormBody newBody = builder.build();
            newBuilder.post(newBody);
            return newBuilder.build();
        } else if (request.body() instanceof MultipartBody) {
            return getRequest(request, false);
        } else {
            // Covers any other body type and a null body: the body is kept and the query is
            // encrypted.
            return getRequest(request, true);
        }
    }

    /**
     * Merges the common parameters into the URL query and, when encryption is true, replaces the
     * query with its encrypted form.
     */
    private Request getRequest(Request request, boolean encryption) {
        HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder();
        Set<String> stringSet = url.queryParameterNames();
        List<String> stringList = new ArrayList<>(stringSet);
        //遍历当前的所有参数
        HashMap<String, String> paramsMap = new HashMap<>();
        for (int i = 0; i < stringList.size(); i++) {
            url.queryParameterValues(stringList.get(i));
            // Keeps only the first value of each name, so a name repeated in the URL contributes
            // one value to the map.
            String valueString = url.queryParameterValues(stringList.get(i)).size() > 0
                    ? url.queryParameterValues(stringList.get(i)).get(0) : "";
            paramsMap.put(stringList.get(i), valueString);
        }
        // Joined text of the existing names, for example "[[id, page]]". The contains test below
        // is a substring match on it.
        String keysString = Collections.singletonList(stringList).toString();

        // Existing URL parameters win here because those names are skipped below, the opposite of
        // the form case, where common parameters overwrite.
        paramsMap = CommonUtils.dynamicForString(paramsMap);
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            //排除已存在的参数
            if (!keysString.contains(entry.getKey())) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        url = urlBuilder.build();

        //获取传递的参数
        String queryContent = url.query();
        // Logs the merged query in plain text before encryption.
        AppLogger.v("请求的数据：" + queryContent);
        // A null query means the URL has no parameters at all; the request then goes out with the
        // rebuilt URL and no encryption.
        if (queryContent != null) {
            if (encryption) {
                queryContent = CommonUtils.encryptAES2String(queryContent);
            }
        } else {
            //不处理
            return request.newBuilder()
                    .url(url)
                    .build();
        }

        //去掉末尾的一个字符
        if (encryption) {
            // Trims only the encrypted text; for example, an encoded result of 44 characters is
            // sent as its first 43.
            queryContent = queryContent.substring(0, queryContent.length() - 1);
        }

        // The whole query becomes one opaque string rather than name=value pairs, so the server
        // sees only the encrypted text.
        url = urlBuilder.query(queryContent).build();
        return request.newBuilder()
                .url(url)
                .build();
    }

}
