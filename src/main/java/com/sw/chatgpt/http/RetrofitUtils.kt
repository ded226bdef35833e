/*
 * Builds one Retrofit instance lazily on first use and creates service proxies from it, all
 * sharing a client with a token interceptor, 30 s connect and 60 s read timeouts.
 */
package com.sw.chatgpt.http

import com.sw.chatgpt.http.interceptor.TokenInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build a single
     * client.
     */
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(TokenInterceptor().interceptor())
            .build()
        Retrofit.Builder()
            .baseUrl(HttpConstant.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}
