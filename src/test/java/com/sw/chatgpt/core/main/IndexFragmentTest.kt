/*
 * Logs in a fresh user, opens MainActivity and works the header of its IndexFragment. Selecting a
 * tab moves the ViewPager2, and tapping the marquee adds a MarqueeShowDialog to the fragment's
 * child manager. The subscribe icon starts SubscriptionActivity, and the service icon opens a
 * customer-service session through ChatCustomerServerHelper. The session's visitor name joins the
 * app name, the user name, a label for the SpUser status and the user id with colons. This is
 * checked for statuses 1 to 3.
 */
package com.sw.chatgpt.core.main

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.dialog.MarqueeShowDialog
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.main.index.IndexFragment
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.util.AppInfoUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IndexFragmentTest {
    @Test
    fun homeHeaderOpensMarqueeSubscriptionAndCustomerService() {
        // A nanoTime suffix gives each run a distinct login name.
        val user = TestSupport.login("index-${System.nanoTime()}")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val index = activity.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().single()
        val root = index.requireView()
        root.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertEquals(1, root.findViewById<ViewPager2>(R.id.view_pager).currentItem)

        root.findViewById<View>(R.id.cl_chat_marquee).performClick()
        // The condition never holds, so this only lets posted work, such as the dialog
        // transaction, run for 100 ms.
        TestSupport.idleUntil(100) { false }
        assertEquals(1, index.childFragmentManager.fragments.filterIsInstance<MarqueeShowDialog>().size)

        val subscribe = root.findViewById<View>(R.id.iv_chat_subscribe)
        assertEquals(View.VISIBLE, subscribe.visibility)
        subscribe.performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val app = AppInfoUtils.getAppName(activity)
        // Statuses 1, 2 and 3 map to the non-member, member and lifetime-member labels in the
        // visitor name.
        for ((status, label) in listOf(1 to "非会员", 2 to "会员", 3 to "终身会员")) {
            SpUser.setStatus(status)
            // Moving the clock a second before each click keeps the clicks apart in time, as tap()
            // in the chat tests also does.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            root.findViewById<View>(R.id.iv_chat_service).performClick()
            // lastSession holds the most recent session the helper opened; accessId comes from
            // ConfigManager and userId is the user id as text.
            val session = ChatCustomerServerHelper.lastSession!!
            assertEquals(listOf(ConfigManager.getInstance().KF_ACCESS_ID, "$app:${user.name}:$label:${user.userId}", "${user.userId}"),
                listOf(session.accessId, session.visitorName, session.userId))
        }
        // The connected toast arrives asynchronously, so it is awaited after the loop.
        TestSupport.waitFor { ShadowToast.showedToast("已为您接通客服") }
        controller.destroy()
    }
}
