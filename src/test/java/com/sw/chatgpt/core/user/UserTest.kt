/*
 * Checks that a stale token is replaced by a fresh login and that the user center then shows the
 * stored user. The query helper calls an order endpoint with a prepay id that matches no order, so
 * its response code tells whether the token is accepted: 401 before the re-login and 404 after it.
 */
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
        // Only wx id, name, avatar and type are stored; the user id is left to the new login,
        // which the positive-id check below requires.
        SpUser.setUserInfo(UserInfoBean().also { it.wxId = "user-relogin-1"; it.name = "老用户"; it.imgUrl = "http://h/2.png"; it.type = 1 })
        SpUser.setToken("expired")
        assertEquals(401, query())
        // After the 401, the test waits until the stored token differs from the stale one.
        TestSupport.waitFor { SpUser.getToken() != "expired" }
        assertEquals(404, query()) // the new token is accepted: only the order is unknown
        val user = SpUser.getUserInfo()
        assertEquals(listOf("user-relogin-1", "老用户", 1, true), listOf(user.wxId, user.name, SpUser.getStatus(), user.userId > 0))

        val page = Robolectric.buildActivity(UserCenterActivity::class.java).setup().get()
        // With status 1 the page shows the non-member label.
        assertEquals(listOf("老用户", "ID:${user.userId}", "非会员"),
            listOf(R.id.tv_user_name, R.id.tv_user_id, R.id.tv_user_status).map { page.findViewById<TextView>(it).text.toString() })
    }
}
