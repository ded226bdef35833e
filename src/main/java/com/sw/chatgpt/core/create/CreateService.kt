/*
 * Retrofit endpoints of the create feature; each is a suspend POST that sends the user token as
 * the token header, and the calls with a body take a plain map of request fields. Replies come
 * wrapped in BodyResult, except the delete call, which returns NoBodyResult.
 */
package com.sw.chatgpt.core.create

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.core.create.bean.CreateDetailBean
import com.sw.chatgpt.core.create.bean.CreateRecordBean
import com.sw.chatgpt.core.main.create.bean.CreateBean
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CreateService {
    /**
     * Sends no body, only the token header.
     */
    @POST(HttpConstant.GET_AI_CREATE_TYPES)
    suspend fun getAICreateTypes(@Header("token") token: String): BodyResult<CreateTypeBean>

    @POST(HttpConstant.GET_AI_CREATE_LISTS_BY_TYPE)
    suspend fun getAICreateListsByType(@Header("token") token: String, @Body body: HashMap<String, Any>): BodyResult<CreateBean>

    @POST(HttpConstant.GET_AI_CREATE_ITEMS)
    suspend fun getAICreateItems(@Header("token") token: String, @Body body: HashMap<String, Any>): BodyResult<CreateDetailBean>

    @POST(HttpConstant.GET_USER_AI_CREATE_LISTS)
    suspend fun getUserAICreateLists(@Header("token") token: String): BodyResult<CreateRecordBean>

    @POST(HttpConstant.DELETE_AI_CREATE)
    suspend fun getDeleteAICreate(@Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult
}
