/*
 * Drives WxLoginActivity and AccountLoginActivity under Robolectric. UmThreePlatformAuthManager's
 * nextError and nextUser fields decide how the next authorization ends. The first test walks the
 * Wx screen: the back button, the logo, the agreement links that open H5Activity, the
 * agreement-checkbox guard, an auth error, and a successful login whose user, token and limits
 * land in SpUser. The second switches the channel to show the account-login entry and checks each
 * validation toast of the account screen. It then follows the request-code 33 result back, so the
 * Wx screen finishes too.
 */
package com.sw.chatgpt.core.login

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.silas.umeng.login.UmThreePlatformAuthManager
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.ChannelHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.h5.H5Activity
import com.sw.chatgpt.core.subscription.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun wxLoginLinksAgreementErrorAndSavedUser() {
        TestSupport.server
        // A separate instance is finished by the back button, so the one below stays usable.
        val back = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
        click(back, R.id.iv_back)
        assertTrue(back.isFinishing)
        val a = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
        // The logo is checked by the resource id its drawable was created from, which must equal
        // ConfigManager's LOGO_RES_ID.
        assertEquals(ConfigManager.getInstance().LOGO_RES_ID, shadowOf(a.findViewById<ImageView>(R.id.iv_app_logo).drawable).createdFromResId)
        // Under the test's default channel the account-login entry is hidden; the second test
        // shows it for another channel.
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_right).visibility)
        // Each agreement link must start H5Activity. That intent is then launched to check which
        // URL its WebView loads.
        for ((id, url) in listOf(R.id.tv_user_rule to "http://www.app-site.example/static/html/ai_mzsm.html",
            R.id.tv_privacy_rule to ConfigManager.getInstance().PRIVACY_POLICY_URL)) {
            click(a, id)
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(H5Activity::class.java.name, intent.component!!.className)
            val h5 = Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
            assertEquals(url, shadowOf(h5.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
        // With the agreement box unchecked, the click stops at the toast, before any
        // authorization.
        click(a, R.id.rl_wx_login)
        assertEquals("请先勾选《用户协议》和《隐私政策》", getTextOfLatestToast())
        a.findViewById<CheckBox>(R.id.cb_info_agree).isChecked = true
        // nextError makes the next authorization fail with this message, which comes back as the
        // toast.
        UmThreePlatformAuthManager.nextError = "授权已取消"
        click(a, R.id.rl_wx_login)
        assertEquals("授权已取消", getTextOfLatestToast())
        // nextUser makes the next authorization succeed with this profile. The activity then logs
        // in and finishes, so the wait is on isFinishing.
        UmThreePlatformAuthManager.nextUser = ThreePlatformUserInfoEntity("login-wx-1", "小明", "http://h/1.png", 1)
        click(a, R.id.rl_wx_login)
        TestSupport.waitFor { a.isFinishing }
        val u = SpUser.getUserInfo()
        // The saved state after login: the authorized profile fields, a non-empty token, status 1,
        // count and assist limits of 5, and the alert off with count 0.
        assertEquals(listOf("login-wx-1", "小明", "http://h/1.png", 1, true, 1, 5, 5, false, 0), listOf(u.wxId, u.name, u.imgUrl, u.type,
            SpUser.getToken().isNotEmpty(), SpUser.getStatus(), SpUser.getCountLimit(), SpUser.getAssistLimit(), SpUser.getAlertStatus(), SpUser.getAlertCount()))
    }

    @Test
    fun huaweiAccountLoginClosesBothScreens() {
        TestSupport.server
        val channel = ChannelHelper.channel
        ChannelHelper.channel = "huawei"
        // Channel and ad flag are globals; only the channel is restored in finally.
        AdConfig.OPEN_AD = false
        try {
            val wx = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
            // takeIf yields null when the view is hidden, so a hidden entry fails the assertion
            // with null instead of its text.
            assertEquals("账号登录", wx.findViewById<TextView>(R.id.tv_right).takeIf { it.isShown }?.text)
            click(wx, R.id.tv_right)
            val started = shadowOf(wx).nextStartedActivityForResult
            // The account screen is started for a result with request code 33. The same number
            // later comes back as its result code.
            assertEquals(33, started.requestCode)
            val acc = Robolectric.buildActivity(AccountLoginActivity::class.java, started.intent).setup().get()
            fun login(account: String, password: String, agree: Boolean): String? {
                acc.findViewById<EditText>(R.id.et_account).setText(account)
                acc.findViewById<EditText>(R.id.et_password).setText(password)
                acc.findViewById<CheckBox>(R.id.cb_info_agree).isChecked = agree
                click(acc, R.id.rl_login)
                return getTextOfLatestToast()
            }
            // Validation order: an empty account is reported first, then an empty password, then
            // the unchecked agreement. Only after these does the server get asked, and it rejects
            // a wrong password.
            assertEquals("请输入账户", login("", "x", true))
            assertEquals("请输入密码", login("sw123456", "", true))
            assertEquals("请先同意《用户协议》和《隐私政策》", login("sw123456", "TEST_ACCOUNT_PASSWORD", false))
            assertEquals("账户或密码错误，请重试", login("sw123456", "wrong", true))
            // Valid credentials: the screen saves the user, sets result 33 and finishes.
            login("sw123456", "TEST_ACCOUNT_PASSWORD", true)
            TestSupport.waitFor { acc.isFinishing }
            assertEquals(listOf(33, "sw123456", "测试号", true), listOf(shadowOf(acc).resultCode, SpUser.getUserInfo().wxId,
                SpUser.getUserInfo().name, SpUser.getToken().isNotEmpty()))
            // Delivering that result back to the Wx screen makes it finish as well.
            shadowOf(wx).receiveResult(started.intent, 33, null)
            assertTrue(wx.isFinishing)
        } finally {
            ChannelHelper.channel = channel
        }
    }
}
