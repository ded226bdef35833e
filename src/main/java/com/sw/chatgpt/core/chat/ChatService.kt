/*
 * Declares the Retrofit chat endpoints. Each one is a suspend function that sends the caller's
 * token in a "token" header.
 */
package com.sw.chatgpt.core.chat

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.core.chat.bean.ChatMarqueeBean
import com.sw.chatgpt.core.chat.bean.CountLimitBean
import com.sw.chatgpt.core.chat.bean.UnPayBean
import com.sw.chatgpt.core.chat.bean.ViolationInfoBean
import com.sw.chatgpt.core.main.chat.bean.HotWordBean

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ChatService {
    /**
     * A HashMap body is serialized by the configured converter. verifyWord,
     * sendReturnViolationInfo and streamSensitiveCheck return NoBodyResult, with no payload.
     */
    @POST("chat/verifyWord")
    suspend fun verifyWord(@Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult

    @POST("chat/getHotWords")
    suspend fun getHotWords(@Header("token") token: String): BodyResult<HotWordBean>


    @POST("chat/getLimitCount")
    suspend fun getLimitCount(@Header("token") token: String): BodyResult<CountLimitBean>

    @POST("chat/getChatMarquee")
    suspend fun getChatMarquee(@Header("token") token: String): BodyResult<ChatMarqueeBean>

    /**
     * The only GET; every other endpoint here uses POST.
     */
    @GET("chat/getUnpayOrderNew")
    suspend fun getUnpayOrder(@Header("token") token: String): BodyResult<UnPayBean>

    /**
     * Returns a ViolationInfoBean for each reported violation, unlike the NoBodyResult
     * violation-word call below it.
     */
    @POST("chat/sendViolationInfoNew")
    suspend fun sendViolationInfo(@Header("token") token: String, @Body body: HashMap<String, Any>): BodyResult<ViolationInfoBean>

    @POST("chat/sendReturnViolationWord")
    suspend fun sendReturnViolationInfo(@Header("token") token: String, @Body body: HashMap<String, Any>):NoBodyResult

    @POST("chat/streamSensitiveCheck")
    suspend fun streamSensitiveCheck(@Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult
}
