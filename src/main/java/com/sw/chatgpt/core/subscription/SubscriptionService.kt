/*
 * Retrofit endpoints for the subscription screen: the plan list, WeChat and Alipay order creation,
 * order status queries, a random image list and user reviews. Every call is a POST with the user
 * token in a "token" header. The request bodies are built by SubscriptionViewModel.body.
 */
package com.sw.chatgpt.core.subscription

import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.bean.LoginBean
import com.sw.chatgpt.core.subscription.bean.AliOrderBean
import com.sw.chatgpt.core.subscription.bean.AppraiseBean
import com.sw.chatgpt.core.subscription.bean.RandomImgBean
import com.sw.chatgpt.core.subscription.bean.VIPBean
import com.sw.chatgpt.core.subscription.bean.WXOrderBean
import com.sw.chatgpt.http.HttpConstant
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SubscriptionService {
    @POST(HttpConstant.GET_MEMBER_MONEY_LIST)
    suspend fun getMemberMoneyList(@Header("token") token: String): BodyResult<VIPBean>

    /**
     * The body carries the id of the chosen plan.
     */
    @POST(HttpConstant.CREATE_WX_ORDER)
    suspend fun createWxOrder(@Header("token") token: String, @Body body: HashMap<String, Any>): BodyResult<WXOrderBean>

    @POST(HttpConstant.CREATE_ALI_PAY_ORDER)
    suspend fun createAliOrder(@Header("token") token: String, @Body body: HashMap<String, Any>): BodyResult<AliOrderBean>

    /**
     * Both order queries return a LoginBean, the same shape as the login response, which the view
     * model saves as the new user state.
     */
    @POST(HttpConstant.QUERY_WX_ORDER)
    suspend fun queryWxOrder(@Header("token") token: String, @Body body: HashMap<String, Any>): BodyResult<LoginBean>

    @POST(HttpConstant.QUERY_ALI_PAY_ORDER)
    suspend fun queryAlipayOrder(@Header("token") token: String, @Body body: HashMap<String, Any>): BodyResult<LoginBean>

    @POST(HttpConstant.URL_GET_RANDOM_IMG)
    suspend fun getRandomImg(@Header("token") token: String): BodyResult<RandomImgBean>

    @POST(HttpConstant.URL_GET_COMMENT)
    suspend fun getAppraiseList(@Header("token") token: String): BodyResult<AppraiseBean>
}
