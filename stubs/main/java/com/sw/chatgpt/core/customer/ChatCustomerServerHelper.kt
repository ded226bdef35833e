package com.sw.chatgpt.core.customer

import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.core.setting.SettingService
import com.sw.chatgpt.http.RetrofitUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// 客服 SDK 的替身：把访客信息提交到客服接口，并记下最近一次会话
class ChatCustomerServerHelper {
    class Session(val accessId: String, val visitorName: String, val userId: String)

    fun startServer(accessId: String, visitorName: String, userId: String) {
        lastSession = Session(accessId, visitorName, userId)
        val map = hashMapOf<String, Any>("accessId" to accessId, "visitorName" to visitorName, "userId" to userId, "content" to "访客进入客服")
        MainScope().launch {
            val code = runCatching {
                RetrofitUtils.getService(SettingService::class.java)
                    .commitCustomerInfo(SpUser.getToken(), CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))).code
            }.getOrDefault(-1)
            ToastUtil.show(if (code == 200) "已为您接通客服" else "客服连接失败，请稍后再试")
        }
    }

    companion object {
        var lastSession: Session? = null
    }
}
