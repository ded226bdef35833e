/*
 * The login endpoint: a POST with an encrypted body and, unlike the other services, no token
 * header.
 */
package com.sw.chatgpt.core.user

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.bean.LoginBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.POST

interface UserService {
    @POST(HttpConstant.LOGIN)
    suspend fun login(@Body body: HashMap<String, Any>): BodyResult<LoginBean>
}
