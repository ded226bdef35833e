/*
 * Retrofit endpoints for account deletion, feedback and customer-service info. Each is a POST that
 * carries the user token in a "token" header. Deletion takes two calls: fetch the notice text,
 * then delete.
 */
package com.sw.chatgpt.core.setting

import com.sw.basiclib.http.BodyResult
import com.sw.basiclib.http.NoBodyResult
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface SettingService {
    @POST(HttpConstant.GET_LOGOUT_ACCOUNT)
    suspend fun getLogoutAccount(@Header("token") token: String): BodyResult<LogoutAccountBean>

    @POST(HttpConstant.LOGOUT_ACCOUNT)
    suspend fun logoutAccount(@Header("token") token: String): NoBodyResult

    // FEEDBACK 是完整地址
    @POST
    suspend fun feedback(@Url url: String, @Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult

    @POST(HttpConstant.CUSTOMER_SERVICE)
    suspend fun commitCustomerInfo(@Header("token") token: String, @Body body: HashMap<String, Any>): NoBodyResult
}

/**
 * Holds the notice text that WithdrawAccountActivity displays before deletion.
 */
class LogoutAccountBean {
    var content: String? = null
}
