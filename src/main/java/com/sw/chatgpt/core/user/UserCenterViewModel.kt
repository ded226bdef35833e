/*
 * Turns a third-party login into an app session. login builds an encrypted request from the
 * platform user info. On success, LoginBean.save copies the answer into SpUser before isLogin
 * reports true. On failure, it toasts and reports false.
 */
package com.sw.chatgpt.core.user

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.cache.user.UserInfoBean
import com.sw.basiclib.utils.ChannelHelper
import com.sw.chatgpt.bean.LoginBean
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.http.RetrofitUtils

/** 保存登录 / 支付查询返回的用户状态 */
fun LoginBean.save() {
    // The stored token is replaced only by a non-empty one, so a response without a token keeps
    // the current session.
    if (!token.isNullOrEmpty()) SpUser.setToken(token!!)
    // A null wxId, outDate or alert time is stored as an empty string; name and imgUrl pass
    // through as given.
    SpUser.setUserInfo(UserInfoBean().also {
        it.userId = userId; it.wxId = wxId ?: ""; it.name = name; it.imgUrl = imgUrl; it.type = type
    })
    SpUser.setStatus(status)
    SpUser.setOutDate(outDate ?: "")
    SpUser.setCountLimit(countLimit)
    SpUser.setAiLimit(aiLimit)
    SpUser.setAssistLimit(assistLimit)
    SpUser.setAlertStatus(alertStatus)
    SpUser.setAlertStartTime(alertStartTime ?: "")
    SpUser.setAlertEndTime(alertEndTime ?: "")
    SpUser.setAlertCount(alertCount)
}

class UserCenterViewModel : BaseViewModel() {
    private val loginResult = MutableLiveData<Boolean>()

    /**
     * A read-only view of the login outcome for observers.
     */
    fun isLogin(): LiveData<Boolean> = loginResult

    // 请求体同 TokenInterceptor.login：平台 1 -> type "2"，3 -> "3"
    fun login(activity: Activity, userInfo: ThreePlatformUserInfoEntity) = launchOnlyResultBody({
        val map = mutableMapOf<String, Any?>(
            "appId" to ConfigManager.getInstance().getAD_ID(), "wxId" to userInfo.id,
            "name" to userInfo.name, "imgUrl" to userInfo.iconUrl, "channel" to ChannelHelper.getChannel(activity)
        )
        // Platforms other than 1 and 3 send no type field at all.
        when (userInfo.loginPlatform) {
            1 -> map["type"] = "2"
            3 -> map["type"] = "3"
        }
        RetrofitUtils.getService(UserService::class.java).login(CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map)))
    }, {
        it.save()
        loginResult.value = true
    }, {
        ToastUtil.show(it.message)
        loginResult.value = false
    }, {}, true)
}
