/*
 * Exercises the settings screen and the screens its rows open under Robolectric. The tests cover
 * the links and about page, the voice choice and its persistence, clearing chat history, customer
 * service, account deletion, sensitive-content alerts, feedback, sharing, and the same rows inside
 * the main screen's mine tab. The private click helper moves the clock on and idles before
 * anything is checked, and open pairs a click with building the activity it started. Tests that
 * need a user log in through TestSupport; several first check the logged-out path and then log in.
 */
package com.sw.chatgpt.core.setting

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechSynthesizer
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.ChatVoiceHelper
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.feedback.FeedbackActivity
import com.sw.chatgpt.core.h5.H5Activity
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.sensitive.SensitiveAlertActivity
import com.sw.chatgpt.core.setting.dialog.ChangeVoiceDialog
import com.sw.chatgpt.core.setting.dialog.ClearCacheDialog
import com.sw.chatgpt.core.share.ShareDialog
import com.sw.chatgpt.core.user.UserCenterActivity
import com.sw.chatgpt.core.withdraw.WithdrawAccountActivity
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.data.db.ChatDatabase
import com.sw.chatgpt.http.RetrofitUtils
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    /**
     * Each click moves the clock on one second, so it never falls within a second of the previous
     * one. It then idles through TestSupport.idleUntil with a condition that never holds, so
     * pending work gets the full 100 before assertions run.
     */
    private fun click(v: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        v.performClick()
        TestSupport.idleUntil(100) { false }
    }

    private fun click(a: Activity, id: Int) = click(a.findViewById<View>(id))
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun setting() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    /**
     * Dialogs are found by a tag equal to their class's simple name; if the tag is missing the
     * cast throws, which fails the test at this call.
     */
    private fun dialog(fm: FragmentManager, c: Class<*>) = (fm.findFragmentByTag(c.simpleName) as DialogFragment).requireView()

    /** Clicks row [id] and builds the screen it starts, which must be [c]. */
    private fun <T : Activity> open(a: Activity, id: Int, c: Class<T>): T {
        click(a, id)
        // nextStartedActivity removes the intent it returns, so each open sees only the launch
        // caused by its own click.
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(c.name, intent.component!!.className)
        return Robolectric.buildActivity(c, intent).setup().get()
    }

    @Test
    fun rowsOpenUserCenterAgreementPrivacyAndAboutUs() {
        val a = setting()
        assertEquals("个人中心", text(open(a, R.id.tv_user_center, UserCenterActivity::class.java), R.id.tv_title))
        // The agreement and privacy rows both open H5Activity and differ only in the URL the
        // WebView loads: one fixed, one taken from ConfigManager.
        for ((id, url) in listOf(R.id.tv_user_agreement to "http://www.host.example/static/html/ai_mzsm.html",
            R.id.tv_privacy_policy to ConfigManager.getInstance().PRIVACY_POLICY_URL)) {
            val h5 = open(a, id, H5Activity::class.java)
            assertEquals(url, shadowOf(h5.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
        val about = open(a, R.id.tv_about_us, AboutUsActivity::class.java)
        assertEquals(listOf("AI助手", "版本号：V1.0.0"), listOf(text(about, R.id.tv_app_name), text(about, R.id.tv_version)))
    }

    @Test
    fun voiceDialogSetsLabelAndSynthesiserVoice() {
        val a = setting()
        // voice reconfigures the same synthesiser through ChatVoiceHelper on every call, so the
        // name it reads back reflects the choice stored at that moment; with default set to true
        // it must still give the female voice.
        val synth = SpeechSynthesizer.createSynthesizer(a, null)
        fun voice(default: Boolean = false) = synth.also { ChatVoiceHelper().setVoice(it, default) }.getParameter(SpeechConstant.VOICE_NAME)
        assertEquals("女声" to "xiaoyan", text(a, R.id.tv_voice) to voice())
        // Opens the voice dialog, ticks one radio button and closes with confirm or cancel; cancel
        // must leave the label and voice unchanged.
        fun choose(rb: Int, confirm: Boolean) {
            click(a, R.id.cl_change_voice)
            val d = dialog(a.supportFragmentManager, ChangeVoiceDialog::class.java)
            d.findViewById<RadioButton>(rb).isChecked = true
            click(d.findViewById(if (confirm) R.id.tv_confirm else R.id.tv_cancel))
        }
        choose(R.id.rb_male, true)
        assertEquals(listOf("男声", "xiaofeng", "xiaoyan"), listOf(text(a, R.id.tv_voice), voice(), voice(true)))
        // A newly built settings screen also shows the male label, so the choice outlives the
        // first activity.
        assertEquals("男声", text(setting(), R.id.tv_voice))
        choose(R.id.rb_female, false)
        assertEquals("男声" to "xiaofeng", text(a, R.id.tv_voice) to voice())
        click(a, R.id.cl_change_voice)
        val d = dialog(a.supportFragmentManager, ChangeVoiceDialog::class.java)
        // Reopening the dialog must preselect the stored male choice.
        assertEquals(true, d.findViewById<RadioButton>(R.id.rb_male).isChecked)
        d.findViewById<RadioButton>(R.id.rb_female).isChecked = true
        click(d.findViewById(R.id.tv_confirm))
        assertEquals("女声" to "xiaoyan", text(a, R.id.tv_voice) to voice())
    }

    @Test
    fun clearCacheEmptiesChatHistoryOnlyWhenConfirmed() {
        val a = setting()
        val db = ChatDatabase.getInstance(a)
        // Two rows are inserted that differ only in the flag passed twice; getByType(0) counts
        // both, so history starts at 2.
        for (ai in listOf(false, true)) db.insert(ChatAIInfoBean(0, false, 0, ai, "你好", ai, false, "", false, "你好", false, false))
        // Cancel is tried first and must leave 2 rows; confirm then leaves 0 and the success
        // toast.
        for (confirm in listOf(false, true)) {
            click(a, R.id.tv_clear_cache)
            click(dialog(a.supportFragmentManager, ClearCacheDialog::class.java).findViewById(if (confirm) R.id.tv_confirm else R.id.tv_cancel))
            assertEquals(if (confirm) 0 else 2, db.getByType(0).size)
        }
        assertEquals("清除成功", toast())
    }

    @Test
    fun customerServiceSendsVisitorLabel() {
        TestSupport.server
        val a = setting()
        click(a, R.id.tv_customer_server)
        // Before login, the customer-service click ends with the connection-failure toast.
        TestSupport.waitFor { toast() == "客服连接失败，请稍后再试" }
        val u = TestSupport.login("setting-kf-1")
        // Status 2 is set after login, so the visitor label carries the member text in its third
        // part.
        SpUser.setStatus(2)
        click(a, R.id.tv_customer_server)
        TestSupport.waitFor { toast() == "已为您接通客服" }
        // The visitor name joins app name, user label, status text and user id with colons, and
        // userId repeats the id alone.
        val s = ChatCustomerServerHelper.lastSession!!
        assertEquals(listOf("kf_access_chatgpt", "AI助手:用户setting-kf-1:会员:${u.userId}", "${u.userId}"),
            listOf(s.accessId, s.visitorName, s.userId))
    }

    @Test
    fun deleteAccountShowsTermsAndDeletesWhenAgreed() {
        // The token is kept so it can be tried against the server after deletion.
        val token = TestSupport.login("setting-withdraw-1").token
        val w = open(setting(), R.id.tv_delete_user, WithdrawAccountActivity::class.java)
        // The terms text loads asynchronously, so the wait is on its opening words.
        TestSupport.waitFor { text(w, R.id.tv_content).startsWith("注销账号后") }
        click(w, R.id.tv_withdraw)
        // Without the checkbox ticked, the request is refused with a toast and the screen stays
        // open.
        assertEquals("请先阅读并同意注销协议", toast())
        w.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        click(w, R.id.tv_withdraw)
        TestSupport.waitFor { w.isFinishing }
        assertEquals("账号已注销", toast())
        // After deletion the stored token is empty and the user id is back to 0.
        assertEquals("" to 0, SpUser.getToken() to SpUser.getUserInfo().userId)
        // The old token must now be refused with 401.
        assertEquals(401, runBlocking { RetrofitUtils.getService(SettingService::class.java).getLogoutAccount(token!!).code })
    }

    @Test
    fun sensitiveAlertShowsCountAndBan() {
        val a = setting()
        // Each call opens a new alert screen, so it shows the values stored at that moment.
        fun shown() = open(a, R.id.cl_sensitive_alert, SensitiveAlertActivity::class.java)
            .let { listOf(text(it, R.id.tv_alert_count), text(it, R.id.tv_alert_time)) }
        assertEquals(listOf("违规次数：0", "暂无封禁记录"), shown())
        SpUser.setAlertCount(3)
        SpUser.setAlertStartTime("2024-01-01 10:00:00")
        SpUser.setAlertEndTime("2024-01-02 10:00:00")
        // Once a start and an end time are stored, the time row joins them into a ban range.
        assertEquals(listOf("违规次数：3", "封禁时间：2024-01-01 10:00:00 至 2024-01-02 10:00:00"), shown())
        SpUser.setAlertCount(5)
        // Once the permanent flag is set, the time row shows the permanent-ban text instead of the
        // stored range.
        SpUser.setAlertStatus(true)
        assertEquals(listOf("违规次数：5", "账号已被永久封禁"), shown())
    }

    @Test
    fun feedbackPostsTextOrAsksForIt() {
        TestSupport.server
        val f = open(setting(), R.id.tv_feedback, FeedbackActivity::class.java)
        // An empty submit is refused locally with a toast.
        click(f, R.id.tv_submit)
        assertEquals("请输入反馈内容", toast())
        f.findViewById<EditText>(R.id.et_content).setText("希望增加夜间模式")
        click(f, R.id.tv_submit)
        // Before login, the non-empty submit comes back with the token-invalid toast; after login
        // the same text is sent again and the screen finishes.
        TestSupport.waitFor { toast() == "token失效" }
        TestSupport.login("setting-feedback-1")
        click(f, R.id.tv_submit)
        TestSupport.waitFor { f.isFinishing }
        assertEquals("提交成功，感谢您的反馈", toast())
    }

    @Test
    fun shareDialogSharesToTheInstalledApp() {
        val a = setting()
        fun share(id: Int) {
            click(a, R.id.tv_share)
            click(dialog(a.supportFragmentManager, ShareDialog::class.java).findViewById(id))
        }
        // The first share happens before any WeChat package is installed, so it fails with a
        // toast. Installing com.tencent.mm through the shadow package manager makes the next share
        // start an ACTION_SEND intent addressed to that package.
        share(R.id.tv_share_wx)
        assertEquals("没有安装微信，分享失败", toast())
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        share(R.id.tv_share_circle)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SEND, "com.tencent.mm", "AI助手，你的AI智能助手"),
            listOf(i.action, i.`package`, i.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun mineTabRowsWork() {
        TestSupport.server
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.binding.tabLayout.getTabAt(1)!!.view.performClick()
        // The settings fragment is attached after the tab click, so the looper is idled before the
        // fragment is searched for.
        TestSupport.idleUntil(500) { false }
        val f = a.supportFragmentManager.fragments.first { it is SettingFragment }
        assertEquals("女声", text(a, R.id.tv_voice))
        click(a, R.id.tv_user_center)
        assertEquals(UserCenterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        click(a, R.id.cl_change_voice)
        // Inside the tab the voice dialog belongs to the fragment, so it is looked up in the child
        // manager, not the activity's.
        val d = dialog(f.childFragmentManager, ChangeVoiceDialog::class.java)
        d.findViewById<RadioButton>(R.id.rb_male).isChecked = true
        click(d.findViewById(R.id.tv_confirm))
        assertEquals("男声", text(a, R.id.tv_voice))
    }
}
