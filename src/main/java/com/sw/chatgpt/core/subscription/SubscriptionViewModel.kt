/*
 * Runs every subscription request through one helper, load, which posts the decoded body to a
 * matching LiveData field and toasts the message on error. Request bodies are single-key maps
 * turned into JSON and passed to encryptMap. The token is read from SpUser on each request, so a
 * token saved by one call is used by the next.
 */
package com.sw.chatgpt.core.subscription

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.bean.LoginBean
import com.sw.chatgpt.core.subscription.bean.AliOrderBean
import com.sw.chatgpt.core.subscription.bean.AppraiseBean
import com.sw.chatgpt.core.subscription.bean.RandomImgBean
import com.sw.chatgpt.core.subscription.bean.VIPBean
import com.sw.chatgpt.core.subscription.bean.WXOrderBean
import com.sw.chatgpt.core.user.save
import com.sw.chatgpt.http.RetrofitUtils

class SubscriptionViewModel : BaseViewModel() {
    val getMemberMoneyListResult = MutableLiveData<VIPBean>()
    val createWxOrderResult = MutableLiveData<WXOrderBean>()
    val createAliOrderResult = MutableLiveData<AliOrderBean>()
    val queryWxOrderResult = MutableLiveData<LoginBean>()
    val queryAlipayOrderResult = MutableLiveData<LoginBean>()
    val getRandomImgResult = MutableLiveData<RandomImgBean>()
    val getAppraiseListResult = MutableLiveData<AppraiseBean>()
    private val service get() = RetrofitUtils.getService(SubscriptionService::class.java)
    private val token get() = SpUser.getToken()

    /**
     * For example, key "id" with value 5 becomes {"id":5} before encryption. Every body built here
     * has exactly one key.
     */
    private fun body(key: String, value: Any) =
        CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf(key to value)))

    /**
     * done runs before the LiveData is set, so an observer that reacts to the result already sees
     * whatever done stored. The final block is empty, and false is passed through.
     */
    private fun <T> load(result: MutableLiveData<T>, done: (T) -> Unit = {}, block: suspend () -> BodyResult<T>) =
        launchOnlyResultBody({ block() }, { done(it); result.value = it }, { ToastUtil.show(it.message) }, {}, false)

    fun getMemberMoneyList() = load(getMemberMoneyListResult) { service.getMemberMoneyList(token) }
    fun getRandomImg() = load(getRandomImgResult) { service.getRandomImg(token) }
    fun getAppraiseList() = load(getAppraiseListResult) { service.getAppraiseList(token) }
    /**
     * createWxOrder(3) sends the body built from {"id":3}; the Alipay variant sends the same
     * shape.
     */
    fun createWxOrder(id: Int) = load(createWxOrderResult) { service.createWxOrder(token, body("id", id)) }
    fun createAliOrder(id: Int) = load(createAliOrderResult) { service.createAliOrder(token, body("id", id)) }

    // 已支付时服务端返回最新用户状态，先存入 SpUser 再通知页面
    fun queryWxOrder(prepayId: String) =
        load(queryWxOrderResult, LoginBean::save) { service.queryWxOrder(token, body("prepayId", prepayId)) }
    fun queryAlipayOrder(orderId: String) =
        load(queryAlipayOrderResult, LoginBean::save) { service.queryAlipayOrder(token, body("orderId", orderId)) }
}
