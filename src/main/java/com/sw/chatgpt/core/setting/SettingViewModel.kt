/*
 * Backs the settings and account-deletion screens. Each action either runs locally or goes through
 * a launch helper. The helper gets a success block, a toast on error, an empty final block and
 * false, and results are reported through one of three LiveData fields.
 */
package com.sw.chatgpt.core.setting

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.data.db.ChatDatabase
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils

class SettingViewModel : BaseViewModel() {
    val logoutContentResult = MutableLiveData<String>()
    val logoutResult = MutableLiveData<Boolean>()
    val feedbackResult = MutableLiveData<Boolean>()
    /**
     * Declared as a getter, so getService runs on every access.
     */
    private val service get() = RetrofitUtils.getService(SettingService::class.java)

    // 清空聊天记录，聊天页随之刷新
    fun deleteAll(context: Context) {
        // The rows are deleted before the refresh event is posted, so a listener that reloads sees
        // the empty table.
        ChatDatabase.getInstance(context).deleteAll()
        EventBusHelper.post(RefreshChatEvent())
        ToastUtil.show("清除成功")
    }

    fun getLogoutAccount() = launchOnlyResultBody({ service.getLogoutAccount(SpUser.getToken()) },
        { logoutContentResult.value = it.content ?: "" }, { ToastUtil.show(it.message) }, {}, false)

    fun logoutAccount() = launchNoResultBody({ service.logoutAccount(SpUser.getToken()) },
        { SpUser.clear(); logoutResult.value = true }, { ToastUtil.show(it.message) }, {}, false)

    fun feedback(content: String, contact: String) = launchNoResultBody({
        // The two fields are serialized to one JSON object and passed to encryptMap, which yields
        // the request body.
        val map = hashMapOf<String, Any>("content" to content, "contact" to contact)
        service.feedback(HttpConstant.FEEDBACK, SpUser.getToken(), CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map)))
    }, { feedbackResult.value = true }, { ToastUtil.show(it.message) }, {}, false)
}
