/*
 * Follows a first start with nobody logged in. The device ends up with a visitor token, asks one
 * question and sees the free count drop to 4. The subscribe icon then leads through
 * SubscriptionActivity's unlock button to WxLoginActivity, where logging in turns the visitor into
 * a type-1 user. It uses the Chat helper from the chat tests to start MainActivity and drive the
 * chat page.
 */
package com.sw.chatgpt.core.main

import android.provider.Settings
import android.widget.CheckBox
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport.waitFor
import com.sw.chatgpt.core.login.WxLoginActivity
import com.sw.chatgpt.core.main.chat.Chat
import com.sw.chatgpt.core.main.chat.tap
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.core.subscription.click
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewUserTest {
    @Test
    fun aVisitorIsAnsweredThenSignsInWithWeChatToSubscribe() {
        // the device's Android id (the host's part: Robolectric's device has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-${System.nanoTime()}")
        // Chat(null) skips TestSupport.login, so no user exists when the activity starts.
        Chat(null).use {
            waitFor { SpUser.getToken().isNotEmpty() } // the start's requests met "token失效": the device signed in as a visitor
            // Type 0 is the visitor account; after the Wx login the type becomes 1.
            assertEquals(0, SpUser.getUserInfo().type)
            send("如何学习英语")
            answered(2)
            waitFor { b.tvFreeCount.text.toString() == "免费次数4" }

            tap(b.ivChatSubscribe)
            // Each screen is launched from the intent the previous one started, so the chain
            // follows the app's own navigation.
            val sub = Robolectric.buildActivity(SubscriptionActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
            click(sub, R.id.tv_subscription_unlock_vip)
            val login = Robolectric.buildActivity(WxLoginActivity::class.java, shadowOf(sub).nextStartedActivity).setup().get()
            login.findViewById<CheckBox>(R.id.cb_info_agree).isChecked = true
            click(login, R.id.rl_wx_login)
            waitFor { login.isFinishing }
            // No nextUser is set, so the login saves the default profile name with status 1.
            assertEquals(listOf(1, "微信用户", 1), listOf(SpUser.getUserInfo().type, SpUser.getUserInfo().name, SpUser.getStatus()))
        }
    }
}
