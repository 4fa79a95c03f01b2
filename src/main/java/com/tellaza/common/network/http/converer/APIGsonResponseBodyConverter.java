/*
 * Turns an encrypted HTTP response body into the requested type. The body is read as text,
 * decrypted with ApiCommonUtils, and parsed as BaseResponse to read its error code. Only codes 0
 * and 1000 go on to the type adapter; any other code becomes an HttpResultException with the
 * server's code and message.
 */
package com.tellaza.common.network.http.converer;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.tellaza.common.exception.HttpResultException;
import com.tellaza.common.network.BaseResponse;
import com.tellaza.common.utils.ApiCommonUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * API的响应体包装类,解析的时候会优先解析BaseResponse判断该次请求是否请求成功
 * 先解析基本数据后判断基本数据是否为成功再获取其中的实际数据进行返回一个对象
 */

public class APIGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public APIGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        // The body stream can be read only once, so the decrypted string is parsed twice below
        // rather than reading the body again.
        String responseString = value.string();
        String decodeStr;
        try {
            //先解密数据
            decodeStr = ApiCommonUtils.decodeAES2String(responseString);
            BaseResponse baseResponse = gson.fromJson(decodeStr, BaseResponse.class);
            if (baseResponse.getErrorCode() == 0 || baseResponse.getErrorCode() == 1000){
               return adapter.fromJson(decodeStr);
            } else {
               throw new HttpResultException(baseResponse.getErrorCode(), baseResponse.getErrorMessage());
            }
        } finally {
            // Closing runs whether decryption, parsing or the error throw ended the method; a
            // failing close is only printed, so it never hides the result or exception.
            try {
                value.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
