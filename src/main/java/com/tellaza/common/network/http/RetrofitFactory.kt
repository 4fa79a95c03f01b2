/*
 * Holds one lazily built Retrofit. The first read of instance builds it from the current baseUrl
 * and caches it. Setting baseUrl drops the cache, so the next read builds a new one. The getter
 * and the setter lock the same object, so a read never overlaps a URL change.
 */
package com.tellaza.common.network.http

import com.google.gson.Gson
import com.tellaza.common.network.http.Interceptor.CommonInterceptor
import com.tellaza.common.network.http.converer.APIGsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's one Retrofit. The server's base URL is a setting: the system property "api.base.url",
 * or baseUrl set before use.
 */
object RetrofitFactory {
    var baseUrl: String = System.getProperty("api.base.url") ?: "http://api.example/"
        @Synchronized set(value) {
            field = value
            retrofit = null
        }

    private var retrofit: Retrofit? = null

    /**
     * The getter is renamed so it does not clash with getInstance(), which gives Java a static
     * entry point.
     */
    @get:JvmName("instance")
    @get:Synchronized
    val instance: Retrofit
        get() = retrofit ?: create().also { retrofit = it }

    @JvmStatic
    fun getInstance(): Retrofit = instance

    private fun create(): Retrofit {
        // Every request gets 15-second connect and read limits and passes through
        // CommonInterceptor.
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(CommonInterceptor())
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(APIGsonConverterFactory(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
