/*
 * Tests the subscription screen and provides top-level helpers that PayActivityTest imports:
 * clicks that move the clock and idle, text and dialog lookup by tag, a pay-confirm step and a
 * simulated WeChat SDK callback. The class checks plan selection and prices, the payment-method
 * marks, comments, the barrage and the countdown, the status line and back handling. It also
 * checks that orders count as paid only after the server records the payment. In that test the
 * WeChat order is confirmed before and after it is marked paid, and the Alipay order first fails
 * with the SDK's default result before a scripted success.
 */
package com.sw.chatgpt.core.subscription

import android.app.Activity
import android.os.Bundle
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
import com.sw.chatgpt.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/**
 * Same steps as SettingTest's private click, but it idles for 200 and is public so other test
 * packages can reuse it.
 */
fun click(v: View) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    v.performClick()
    TestSupport.idleUntil(200) { false }
}

fun click(a: Activity, id: Int) = click(a.findViewById<View>(id))

fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

/**
 * Returns null when no fragment has the tag; the nullable cast lets callers wait for a dialog to
 * appear or assert that it is absent.
 */
fun dialog(a: FragmentActivity, tag: String) = a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

/** Confirms the PayDialog (the user says they paid) and waits for the query's answer. */
fun confirmPaid(a: FragmentActivity, answered: () -> Boolean) {
    // A dialog's view is created after the fragment is added, so the wait is on the view, not just
    // on the fragment.
    TestSupport.waitFor { dialog(a, "PayDialog")?.view != null }
    click(dialog(a, "PayDialog")!!.requireView().findViewById(R.id.tv_confirm))
    TestSupport.waitFor(done = answered)
}

/** WeChat's part (a host that can't be had here): calls WXPayEntryActivity back with the SDK's PayResp, which closes it. */
fun wxPayResult(prepayId: String) {
    val app = RuntimeEnvironment.getApplication()
    // Builds the bundle the SDK would send back: the PayResp fields written by toBundle, plus the
    // token key extra.
    val resp = Bundle().apply { PayResp().also { it.prepayId = prepayId }.toBundle(this); putString("wx_token_key", "com.tencent.mm.openapi.token") }
    // MMessageActV2.send starts WXPayEntryActivity from the application context, so the intent is
    // recorded on the application's shadow.
    MMessageActV2.send(app, MMessageActV2.Args().apply {
        targetPkgName = app.packageName; targetClassName = WXPayEntryActivity::class.java.name; content = "weixin://sendresp"; bundle = resp
    })
    // Handling the response must finish the entry activity at once.
    assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().isFinishing)
}

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private fun open(): SubscriptionActivity {
        TestSupport.server
        val a = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // The screen counts as ready once all three plans and at least one comment have loaded.
        TestSupport.waitFor { a.vipAdapter.data.size == 3 && a.commentAdapter.data.isNotEmpty() }
        return a
    }

    /**
     * Reads the end drawable of each pay-method label and returns the resource it was made from,
     * which shows whether that method is checked.
     */
    private fun marks(a: Activity) = listOf(R.id.tv_subscription_wx_pay, R.id.tv_subscription_ali_pay)
        .map { shadowOf(a.findViewById<TextView>(it).compoundDrawablesRelative[2]).createdFromResId }

    @Test
    fun plansPayWayCommentsBarrageCountdownAndLoginGate() {
        val a = open()
        val prices = listOf(R.id.tv_price_now, R.id.tv_price_old)
        // At first the top card is selected, so the top title and price and the current and old
        // price rows all show the weekly plan.
        assertEquals(listOf("周会员", "¥9.9", "￥9.9", "￥19.9"), (listOf(R.id.tv_vip_title_top, R.id.tv_vip_price_top) + prices).map { text(a, it) })
        val grid = a.findViewById<RecyclerView>(R.id.rv_subscription_vip_type)
        val cells = (0..2).map { grid.getChildAt(it) }
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertTrue(cells.all { it.findViewById<View>(R.id.tv_vip_tip).isShown })
        // Selecting the middle grid plan deselects the top card; the list checked is the three
        // plan flags followed by the top card's selected state.
        click(cells[1])
        assertEquals(listOf("￥69.9", "￥149.9"), prices.map { text(a, it) })
        assertEquals(listOf(false, true, false, false), a.vipAdapter.data.map { it.select } + a.findViewById<View>(R.id.cl_vip_main_top).isSelected)
        click(a, R.id.cl_vip_main_top)
        // Clicking the top card again clears every grid selection and restores the weekly price.
        assertEquals("￥9.9" to true, text(a, R.id.tv_price_now) to a.vipAdapter.data.none { it.select })

        // WeChat is checked by default; choosing Alipay swaps the two marks.
        assertEquals(listOf(R.mipmap.ic_check, R.mipmap.ic_un_check), marks(a))
        click(a, R.id.tv_subscription_ali_pay)
        assertEquals(listOf(R.mipmap.ic_un_check, R.mipmap.ic_check), marks(a))

        assertEquals("用户小林", a.findViewById<RecyclerView>(R.id.rv_subscription_comment).getChildAt(0).findViewById<TextView>(R.id.tv_comment_name).text)
        // The barrage fills over time, so the test waits for four child views.
        TestSupport.waitFor { a.findViewById<ViewGroup>(R.id.barrage_view).childCount == 4 }
        // The countdown runs to 23:59:59 today. The parsed h:m:s is turned into seconds and
        // compared with the seconds left until then, allowing under a minute of slack.
        val end = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59) }
        val (h, m, s) = text(a, R.id.tv_count_down).split(":").map { it.toLong() }
        assertTrue(Math.abs(h * 3600 + m * 60 + s - (end.timeInMillis - System.currentTimeMillis()) / 1000) < 60)

        click(a, R.id.tv_subscription_unlock_vip) // not logged in
        assertEquals(WxLoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun statusTextsAndBack() {
        val c = Robolectric.buildActivity(SubscriptionActivity::class.java).setup()
        val a = c.get()
        // pause and resume make the screen read the newly set status and out date again, so each
        // call returns the text for the values just stored.
        fun show(status: Int, outDate: String): String {
            SpUser.setStatus(status); SpUser.setOutDate(outDate)
            c.pause().resume()
            return text(a, R.id.tv_subscription_user_out_time)
        }
        // Formats the time ms before now in the same pattern the stored out date uses.
        fun ago(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - ms))
        assertEquals("您还不是尊贵的会员", show(1, ""))
        // An out date three days and one minute ago reads as expired for 3 days, while one minute
        // ago reads as just expired.
        assertEquals("您的会员已经过期3天", show(1, ago(3 * 86_400_000L + 60_000)))
        assertEquals("您的会员已经刚刚过期了", show(1, ago(60_000)))
        assertEquals("VIP会员：2031-01-02到期", show(2, "2031-01-02 08:00:00"))
        assertEquals("终身会员", show(3, ""))
        // A lifetime member gets no pay block.
        assertEquals(View.GONE, a.findViewById<View>(R.id.cl_pay).visibility)
        assertEquals("终身会员", show(0, "")) // status 0 changes nothing

        SpUser.setStatus(1)
        // For a non-member, back opens an exit dialog: cancel keeps the screen and confirm
        // finishes it.
        for (button in listOf(R.id.tv_cancel, R.id.tv_confirm)) {
            click(a, R.id.iv_subscription_back)
            click(dialog(a, "ExitSubscriptionDialog")!!.requireView().findViewById(button))
            assertEquals(button == R.id.tv_confirm, a.isFinishing)
        }
        // A member backing out leaves at once with no exit dialog.
        val member = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        SpUser.setStatus(2)
        click(member, R.id.iv_subscription_back)
        assertTrue(member.isFinishing && dialog(member, "ExitSubscriptionDialog") == null)
    }

    @Test
    fun ordersArePaidOnlyOnceTheServerHasThePayment() {
        TestSupport.login("sub-wx-1")
        val a = open()
        fun success() = dialog(a, "PaySuccessDialog")?.view?.findViewById<TextView>(R.id.tv_content)?.text?.toString()
        // Grid cell 0 is picked; the success text later names it the monthly plan.
        click(a.findViewById<RecyclerView>(R.id.rv_subscription_vip_type).getChildAt(0))
        click(a, R.id.tv_subscription_unlock_vip)
        TestSupport.waitFor { a.viewModel.createWxOrderResult.value != null }
        wxPayResult(a.viewModel.createWxOrderResult.value!!.prepayId!!)
        // Confirmed before the server has the payment, the query answers unpaid, so there is no
        // success dialog and status stays 1.
        confirmPaid(a) { ShadowToast.getTextOfLatestToast() == "订单未支付" }
        assertEquals(null to 1, success() to SpUser.getStatus())
        // Once the prepay id is marked paid, a second SDK callback and confirm produce the success
        // dialog and status 2.
        TestSupport.pay(a.viewModel.createWxOrderResult.value!!.prepayId!!)
        wxPayResult(a.viewModel.createWxOrderResult.value!!.prepayId!!)
        confirmPaid(a) { success() != null }
        assertEquals("支付成功，您已开通月会员" to 2, success() to SpUser.getStatus())
        assertTrue(text(a, R.id.tv_subscription_user_out_time).startsWith("VIP会员："))
        click(dialog(a, "PaySuccessDialog")!!.requireView().findViewById(R.id.tv_confirm))

        TestSupport.login("sub-ali-1")
        // Switches back to the weekly top card and then to Alipay.
        click(a, R.id.cl_vip_main_top)
        click(a, R.id.tv_subscription_ali_pay)
        click(a, R.id.tv_subscription_unlock_vip)
        TestSupport.waitFor { a.viewModel.createAliOrderResult.value != null }
        // Idles long enough for the Alipay result to be handled before checking that nothing
        // followed.
        TestSupport.idleUntil(500) { false }
        assertEquals(null to 1, dialog(a, "PayDialog") to SpUser.getStatus()) // Alipay answered 6001
        // With 9000 scripted before the second click, the PayDialog appears, and the order id is
        // then marked paid.
        PayTask.nextResultStatus = "9000"
        click(a, R.id.tv_subscription_unlock_vip)
        TestSupport.waitFor { dialog(a, "PayDialog") != null }
        TestSupport.pay(a.viewModel.createAliOrderResult.value!!.orderId!!)
        confirmPaid(a) { success() != null }
        assertEquals("支付成功，您已开通周会员" to 2, success() to SpUser.getStatus())
    }
}
