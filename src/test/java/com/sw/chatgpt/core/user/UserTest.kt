package com.sw.chatgpt.core.user

import android.widget.TextView
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.cache.user.UserInfoBean
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.core.subscription.SubscriptionService
import com.sw.chatgpt.http.RetrofitUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserTest {
    private fun query() = runBlocking {
        RetrofitUtils.getService(SubscriptionService::class.java).queryWxOrder(SpUser.getToken(), hashMapOf("prepayId" to "none")).code
    }

    @Test
    fun expiredTokenLogsInAgainAndUserCenterShowsTheUser() {
        TestSupport.server
        SpUser.setUserInfo(UserInfoBean().also { it.wxId = "user-relogin-1"; it.name = "老用户"; it.imgUrl = "http://h/2.png"; it.type = 1 })
        SpUser.setToken("expired")
        assertEquals(401, query())
        TestSupport.waitFor { SpUser.getToken() != "expired" }
        assertEquals(404, query()) // the new token is accepted: only the order is unknown
        val user = SpUser.getUserInfo()
        assertEquals(listOf("user-relogin-1", "老用户", 1), listOf(user.wxId, user.name, SpUser.getStatus()))
        assertNotEquals(0, user.userId)

        val page = Robolectric.buildActivity(UserCenterActivity::class.java).setup()
        fun text(id: Int) = page.get().findViewById<TextView>(id).text.toString()
        assertEquals(listOf("个人中心", "老用户", "ID:${user.userId}", "非会员"),
            listOf(text(R.id.tv_title), text(R.id.tv_user_name), text(R.id.tv_user_id), text(R.id.tv_user_status)))
        SpUser.setStatus(2)
        SpUser.setOutDate("2031-05-06 10:00:00")
        page.pause().resume()
        assertEquals("VIP会员：2031-05-06到期", text(R.id.tv_user_status))
    }
}
