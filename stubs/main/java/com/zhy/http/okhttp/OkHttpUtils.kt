// Stand-in for com.zhy okhttputils: postString() requests handed on to OkHttp 4.
package com.zhy.http.okhttp

import android.os.Handler
import android.os.Looper
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

object OkHttpUtils {
    private val client = OkHttpClient()

    fun postString() = PostStringBuilder()

    class PostStringBuilder {
        private var url = ""
        private var content = ""
        private var mediaType: MediaType? = null

        fun url(url: String) = apply { this.url = url }
        fun content(content: String) = apply { this.content = content }
        fun mediaType(mediaType: MediaType?) = apply { this.mediaType = mediaType }
        // When no media type is set, this stub sends the body without a Content-Type. okhttputils'
        // postString instead falls back to text/plain;charset=utf-8.
        fun build() = RequestCall(Request.Builder().url(url).post(content.toRequestBody(mediaType)).build())
    }

    class RequestCall(private val request: Request) {
        fun <T> execute(callback: Callback<T>) {
            val main = Handler(Looper.getMainLooper())
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { callback.onError(call, e, 0) }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (!response.isSuccessful) throw IOException("request failed, response's code is: ${response.code}")
                        val result = callback.parseNetworkResponse(response, 0)
                        main.post { callback.onResponse(result, 0) }
                    } catch (e: Exception) {
                        main.post { callback.onError(call, e, 0) }
                    } finally {
                        response.close()
                    }
                }
            })
        }
    }
}
