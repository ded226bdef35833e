package com.sw.chatgpt.core.pay

import android.app.Activity
import android.view.View
import com.alipay.sdk.app.PayTask
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.core.chat.ChatService
import com.sw.chatgpt.core.subscription.SubscriptionService
import com.sw.chatgpt.core.subscription.click
import com.sw.chatgpt.core.subscription.confirmPaid
import com.sw.chatgpt.core.subscription.dialog
import com.sw.chatgpt.core.subscription.text
import com.sw.chatgpt.http.RetrofitUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayActivityTest {
    @Test
    fun pendingOrderIsShownPaidAndQueried() {
        assertTrue(Robolectric.buildActivity(PayActivity::class.java).setup().get().isFinishing)
        assertEquals("订单获取失败，请稍后重试", ShadowToast.getTextOfLatestToast())

        TestSupport.login("pay-ali-1")
        val bean = runBlocking {
            RetrofitUtils.getService(SubscriptionService::class.java).createAliOrder(SpUser.getToken(), hashMapOf("id" to 3))
            RetrofitUtils.getService(ChatService::class.java).getUnpayOrder(SpUser.getToken()).data!!
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayActivity.start(host, bean)
        val a = Robolectric.buildActivity(PayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(listOf("年会员", "￥99.9", "订单号:${bean.orderId}"), listOf(R.id.tv_title, R.id.tv_price, R.id.tv_order_id).map { text(a, it) })
        assertEquals(View.INVISIBLE to View.VISIBLE, a.findViewById<View>(R.id.tv_wx_pay).visibility to a.findViewById<View>(R.id.tv_ali_pay).visibility)

        PayTask.nextResultStatus = "9000"
        click(a.findViewById(R.id.tv_pay_confirm))
        TestSupport.waitFor { dialog(a, "PayDialog") != null }
        TestSupport.pay(a.viewModel.createAliOrderResult.value!!.orderId!!)
        confirmPaid(a) { a.isFinishing }
        assertEquals(true to 2, (dialog(a, "PaySuccessDialog") != null) to SpUser.getStatus())
    }
}
