package com.sw.chatgpt.core.subscription

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.core.login.WxLoginActivity
import com.sw.chatgpt.event.PayEvent
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

fun click(v: View) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    v.performClick()
    TestSupport.idleUntil(200) { false }
}

fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

fun dialog(a: FragmentActivity, name: String) = a.supportFragmentManager.findFragmentByTag(name) as DialogFragment?

/** Confirms the open PayDialog (the user says they paid) and waits for the query's answer. */
fun confirmPaid(a: FragmentActivity, answered: () -> Boolean) {
    TestSupport.waitFor { dialog(a, "PayDialog")?.view != null }
    click(dialog(a, "PayDialog")!!.requireView().findViewById(R.id.tv_confirm))
    TestSupport.waitFor(done = answered)
}

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private fun open(): SubscriptionActivity {
        TestSupport.server
        val a = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        TestSupport.waitFor { a.vipAdapter.data.size == 3 && a.commentAdapter.data.isNotEmpty() }
        return a
    }

    private fun checkMark(a: Activity, id: Int) =
        shadowOf(a.findViewById<TextView>(id).compoundDrawablesRelative[2]).createdFromResId

    @Test
    fun plansPricesPayWayCommentsBarrageAndCountdown() {
        val a = open()
        assertEquals(listOf("周会员", "¥9.9", "￥9.9", "￥19.9"), listOf(R.id.tv_vip_title_top, R.id.tv_vip_price_top,
            R.id.tv_price_now, R.id.tv_price_old).map { text(a, it) })
        assertTrue(a.findViewById<View>(R.id.cl_vip_main_top).isSelected)
        val grid = a.findViewById<RecyclerView>(R.id.rv_subscription_vip_type)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        val titles = a.vipAdapter.data.map { it.title }
        assertEquals(titles, (0..2).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_vip_title).text.toString() })
        assertTrue((0..2).all { grid.getChildAt(it).findViewById<View>(R.id.tv_vip_tip).visibility == View.VISIBLE })
        click(grid.getChildAt(1))
        val plan = a.vipAdapter.data[1]
        assertEquals(listOf("￥${plan.money}", "￥${plan.oldMoney}"), listOf(text(a, R.id.tv_price_now), text(a, R.id.tv_price_old)))
        assertEquals(listOf(false, true, false), a.vipAdapter.data.map { it.select })
        assertFalse(a.findViewById<View>(R.id.cl_vip_main_top).isSelected)
        click(a.findViewById(R.id.cl_vip_main_top))
        assertEquals("￥9.9", text(a, R.id.tv_price_now))
        assertTrue(a.vipAdapter.data.none { it.select })

        assertEquals(R.mipmap.ic_check to R.mipmap.ic_un_check, checkMark(a, R.id.tv_subscription_wx_pay) to checkMark(a, R.id.tv_subscription_ali_pay))
        click(a.findViewById(R.id.tv_subscription_ali_pay))
        assertEquals(R.mipmap.ic_un_check to R.mipmap.ic_check, checkMark(a, R.id.tv_subscription_wx_pay) to checkMark(a, R.id.tv_subscription_ali_pay))

        val comments = a.findViewById<RecyclerView>(R.id.rv_subscription_comment)
        assertEquals(3, comments.adapter!!.itemCount)
        assertEquals("用户小林", comments.getChildAt(0).findViewById<TextView>(R.id.tv_comment_name).text.toString())
        TestSupport.waitFor { a.findViewById<ViewGroup>(R.id.barrage_view).childCount == 4 }

        val end = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59) }
        val left = (end.timeInMillis - System.currentTimeMillis()) / 1000
        val (h, m, s) = text(a, R.id.tv_count_down).split(":").map { it.toLong() }
        assertTrue("countdown ${h}:$m:$s for ${left}s", abs(h * 3600 + m * 60 + s - left) <= 5)

        // not logged in: buying leads to the login page
        click(a.findViewById(R.id.tv_subscription_unlock_vip))
        assertEquals(WxLoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun statusTextsAndBack() {
        val c = Robolectric.buildActivity(SubscriptionActivity::class.java).setup()
        val a = c.get()
        fun show(status: Int, outDate: String): String {
            SpUser.setStatus(status); SpUser.setOutDate(outDate)
            c.pause().resume()
            return text(a, R.id.tv_subscription_user_out_time)
        }
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val day = 86_400_000L
        assertEquals("您还不是尊贵的会员", show(1, ""))
        assertEquals("您的会员已经过期3天", show(1, fmt.format(Date(System.currentTimeMillis() - 3 * day - 60_000))))
        assertEquals("您的会员已经刚刚过期了", show(1, fmt.format(Date(System.currentTimeMillis() - 60_000))))
        assertEquals("VIP会员：2031-01-02到期", show(2, "2031-01-02 08:00:00"))
        assertEquals("终身会员", show(3, ""))
        assertEquals(View.GONE, a.findViewById<View>(R.id.cl_pay).visibility)
        assertEquals("终身会员", show(0, "")) // status 0 changes nothing

        SpUser.setStatus(1)
        val back = a.findViewById<View>(R.id.iv_subscription_back)
        click(back)
        click(dialog(a, "ExitSubscriptionDialog")!!.requireView().findViewById(R.id.tv_cancel))
        assertNull(dialog(a, "ExitSubscriptionDialog"))
        assertFalse(a.isFinishing)
        click(back)
        click(dialog(a, "ExitSubscriptionDialog")!!.requireView().findViewById(R.id.tv_confirm))
        assertTrue(a.isFinishing)
        val member = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        SpUser.setStatus(2)
        click(member.findViewById(R.id.iv_subscription_back))
        assertTrue(member.isFinishing && dialog(member, "ExitSubscriptionDialog") == null)
    }

    @Test
    fun ordersArePaidOnlyOnceTheServerHasThePayment() {
        TestSupport.login("sub-wx-1")
        val a = open()
        fun success() = dialog(a, "PaySuccessDialog")?.view?.findViewById<TextView>(R.id.tv_content)?.text?.toString()
        val buy = a.findViewById<View>(R.id.tv_subscription_unlock_vip)
        click(a.findViewById<RecyclerView>(R.id.rv_subscription_vip_type).getChildAt(0))
        click(buy)
        TestSupport.waitFor { a.viewModel.createWxOrderResult.value != null }
        EventBus.getDefault().post(PayEvent())
        confirmPaid(a) { ShadowToast.getTextOfLatestToast() == "订单未支付" }
        assertEquals(null to 1, success() to SpUser.getStatus())
        TestSupport.pay(a.viewModel.createWxOrderResult.value!!.prepayId!!)
        EventBus.getDefault().post(PayEvent())
        confirmPaid(a) { success() != null }
        assertEquals("支付成功，您已开通月会员" to 2, success() to SpUser.getStatus())
        assertTrue(text(a, R.id.tv_subscription_user_out_time).startsWith("VIP会员："))
        click(dialog(a, "PaySuccessDialog")!!.requireView().findViewById(R.id.tv_confirm))

        TestSupport.login("sub-ali-1")
        click(a.findViewById(R.id.cl_vip_main_top))
        click(a.findViewById(R.id.tv_subscription_ali_pay))
        click(buy)
        TestSupport.waitFor { a.viewModel.createAliOrderResult.value != null }
        TestSupport.idleUntil(500) { false }
        assertEquals(null to 1, dialog(a, "PayDialog") to SpUser.getStatus())
        PayTask.nextResultStatus = "9000"
        click(buy)
        TestSupport.waitFor { dialog(a, "PayDialog") != null }
        TestSupport.pay(a.viewModel.createAliOrderResult.value!!.orderId!!)
        confirmPaid(a) { success() != null }
        assertEquals("支付成功，您已开通周会员" to 2, success() to SpUser.getStatus())
    }
}
