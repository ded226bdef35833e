/*
 * Parses a login response body with Gson, then saves the data on a 200 code or logs the message
 * otherwise; transport errors are only logged.
 */
package com.sw.chatgpt.http.interceptor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.silas.log.KLog
import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.bean.LoginBean
import com.sw.chatgpt.core.user.save
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.Response

/** 登录回调：成功时把用户信息保存到 SpUser */
class LoginCallback : Callback<BodyResult<LoginBean>?>() {

    override fun parseNetworkResponse(response: Response, id: Int): BodyResult<LoginBean>? =
        Gson().fromJson(response.body?.string(), object : TypeToken<BodyResult<LoginBean>>() {}.type)

    override fun onError(call: Call, e: Exception, id: Int) {
        KLog.e(e.message)
    }

    override fun onResponse(response: BodyResult<LoginBean>?, id: Int) {
        // A 200 code with null data saves nothing and logs nothing.
        if (response?.code == 200) response.data?.save() else KLog.e(response?.msg)
    }
}
