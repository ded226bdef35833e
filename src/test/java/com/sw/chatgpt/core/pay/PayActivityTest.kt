/*
 * Checks PayActivity for a pending order. Started with no order, it finishes with an error toast.
 * Then, once for each payment route (Alipay first, then WeChat), the test logs in, creates an
 * order through the service and fetches it back as the unpaid order. It opens PayActivity with
 * that order, checks the texts and which route label is visible, and pays. It then waits until the
 * confirmed payment closes the screen, shows the success dialog and sets member status 2.
 */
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
import com.sw.chatgpt.core.subscription.wxPayResult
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
        // A bare start carries no order, so the activity must finish at once.
        assertTrue(Robolectric.buildActivity(PayActivity::class.java).setup().get().isFinishing)
        assertEquals("订单获取失败，请稍后重试", ShadowToast.getTextOfLatestToast())

        for (wx in listOf(false, true)) {
            TestSupport.login(if (wx) "pay-wx-1" else "pay-ali-1")
            // runBlocking runs the suspend calls in sequence on the test thread; the order has to
            // exist before getUnpayOrder can return it.
            val bean = runBlocking {
                val service = RetrofitUtils.getService(SubscriptionService::class.java)
                // Plan id 3 is the one whose title and price are asserted below.
                if (wx) service.createWxOrder(SpUser.getToken(), hashMapOf("id" to 3)) else service.createAliOrder(SpUser.getToken(), hashMapOf("id" to 3))
                RetrofitUtils.getService(ChatService::class.java).getUnpayOrder(SpUser.getToken()).data!!
            }
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            PayActivity.start(host, bean)
            val a = Robolectric.buildActivity(PayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            assertEquals(listOf("年会员", "￥99.9", "订单号:${bean.orderId}"), listOf(R.id.tv_title, R.id.tv_price, R.id.tv_order_id).map { text(a, it) })
            // Alipay orders show the Alipay label and hide the WeChat one; for WeChat the pair is
            // reversed.
            val labels = listOf(View.INVISIBLE, View.VISIBLE).let { if (wx) it.reversed() else it }
            assertEquals(labels, listOf(R.id.tv_wx_pay, R.id.tv_ali_pay).map { a.findViewById<View>(it).visibility })

            // Only the Alipay path scripts the SDK result, and it must be set before the click
            // that starts the payment.
            if (!wx) PayTask.nextResultStatus = "9000"
            click(a.findViewById(R.id.tv_pay_confirm))
            // paid is the id handed to TestSupport.pay. For WeChat it is the prepay id, after the
            // SDK callback has been simulated; for Alipay it is the order id, once its PayDialog
            // has appeared.
            val paid = if (wx) {
                TestSupport.waitFor { a.viewModel.createWxOrderResult.value != null }
                a.viewModel.createWxOrderResult.value!!.prepayId!!.also { wxPayResult(it) }
            } else {
                TestSupport.waitFor { dialog(a, "PayDialog") != null }
                a.viewModel.createAliOrderResult.value!!.orderId!!
            }
            TestSupport.pay(paid)
            confirmPaid(a) { a.isFinishing }
            assertEquals(true to 2, (dialog(a, "PaySuccessDialog") != null) to SpUser.getStatus())
        }
    }
}
