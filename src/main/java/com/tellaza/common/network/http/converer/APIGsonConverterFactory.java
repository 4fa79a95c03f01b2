/*
 * Supplies the converters for the app's Retrofit, all built on the one Gson passed in.
 * responseBodyConverter never returns null, so no converter added after this one is asked about a
 * response type.
 */
package com.tellaza.common.network.http.converer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads every response through APIGsonResponseBodyConverter; request bodies use Gson's default.
 */
public class APIGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    public APIGsonConverterFactory(Gson gson) {
        this.gson = gson;
        // The stock factory is made once here and reused for every request type.
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is for the full declared type, such as a BaseResponse with its type argument
        // kept.
        return new APIGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
