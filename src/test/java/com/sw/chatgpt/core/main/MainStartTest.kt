/*
 * Covers what MainActivity does when it starts. The first test clears the sensitive-word flags and
 * lists, then checks what the start loads: all word levels and the word-type map, the tab labels,
 * the marquee in IndexFragment and its dialog, and an update toast. That toast must not reappear
 * once the installed version code is raised to 2. The second test sets firstStart in the
 * sp_retained preferences for a chosen registration day and reads which retention events the Ks,
 * Tt and app-store helpers record. The third posts EventBus events and checks that the tab bar
 * hides and that pager and tabs follow.
 */
package com.sw.chatgpt.core.main

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.sw.basiclib.analysis.appstore.AppStoreTfHelper
import com.sw.basiclib.analysis.csj_active.CsjActivationAnalysisReportHelper
import com.sw.basiclib.analysis.ks_event.KsEventReportHelper
import com.sw.basiclib.analysis.tt_event.TtEventReportHelper
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.chat.dialog.MarqueeShowDialog
import com.sw.chatgpt.core.main.index.IndexFragment
import com.sw.chatgpt.core.update.UpdateViewModel
import com.sw.chatgpt.event.MultipleSelectEvent
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    /**
     * Reads each tab's label from the tab_text view inside its custom view, since the tabs carry
     * custom views rather than plain text.
     */
    private fun tabTexts(tabs: TabLayout) = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_text).text.toString() }

    @Test
    fun startLoadsWordListsMarqueeAndVersionFromServer() {
        TestSupport.server
        // Clearing both init flags and emptying every list forces this start to fetch the words
        // again; the wait below needs both flags set back to true.
        SpSensitiveWord.setWordsInit(false)
        SpSensitiveWord.setWordsType2Init(false)
        listOf(SensitiveWordUtil::initLevel1, SensitiveWordUtil::initLevel2, SensitiveWordUtil::initLevel3).forEach { it(emptySet()) }
        SensitiveWordUtil.initWordTypeMap(emptyMap())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        TestSupport.waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() }
        assertEquals(setOf("违禁词一"), SensitiveWordUtil.getSensitiveWordLevel1("这里有违禁词一"))
        // The upper-case input still matches and is reported in lower case, so level-3 matching
        // ignores case.
        assertEquals(setOf("badword3"), SensitiveWordUtil.getSensitiveWordLevel3("a BADWORD3"))
        assertEquals("示例类型：虚构的不实信息", SensitiveWordUtil.wordTypeMap["badword2"])
        assertEquals(listOf("首页", "我的"), tabTexts(activity.binding.tabLayout))

        val index = activity.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().single().requireView()
        val marquee = index.findViewById<TextView>(R.id.tv_marquee)
        TestSupport.waitFor { marquee.text.startsWith("欢迎使用AI助手") }
        // The marquee joins the items with runs of spaces; the dialog below joins the same items
        // with newlines.
        assertEquals("欢迎使用AI助手      开通会员，畅享无限次对话      AI创作帮你写作文、周报、邮件", marquee.text.toString())
        assertEquals(View.VISIBLE, index.findViewById<View>(R.id.cl_chat_marquee).visibility)
        assertEquals(listOf("问答", "创作"), tabTexts(index.findViewById(R.id.tab_layout)))
        assertEquals(View.VISIBLE, index.findViewById<View>(R.id.iv_chat_subscribe).visibility)

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<MarqueeShowDialog>().single()
        val content = dialog.requireView().findViewById<TextView>(R.id.tv_marquee_content)
        TestSupport.waitFor { content.text.isNotEmpty() }
        assertEquals("欢迎使用AI助手\n开通会员，畅享无限次对话\nAI创作帮你写作文、周报、邮件", content.text.toString())

        // the stand-in names versionCode 2: newer than this build, the same as an updated one
        TestSupport.waitFor { ShadowToast.showedToast("发现新版本1.1.0：1. 优化对话体验\n2. 修复已知问题") }
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).longVersionCode = 2
        val shown = ShadowToast.shownToastCount()
        // The installed version is no longer older, so a second version check must show no new
        // toast within 2 s. idleUntil returning false means the condition never held.
        ViewModelProvider(activity)[UpdateViewModel::class.java].getVersionInfo(activity)
        assertFalse(TestSupport.idleUntil(2000) { ShadowToast.shownToastCount() > shown })
        controller.destroy()
    }

    @Test
    fun registrationDayDecidesRetentionEvent() {
        val sp = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("sp_retained", 0)
        // One day in milliseconds.
        val day = 86_400_000L
        // Each start clears these four lists. The Csj list is only checked for a single activation
        // report; the first three are returned for comparison.
        val lists = listOf(KsEventReportHelper.reported, TtEventReportHelper.reported, AppStoreTfHelper.reported, CsjActivationAnalysisReportHelper.reported)
        // one app start on registration day d (null: again on the same day); gives Ks, Tt and app-store reports
        fun start(d: Int?): List<List<String>> {
            lists.forEach { it.clear() }
            // firstStart is put d-1 days plus one hour before now, so d=1 means registered an hour
            // ago and d=2 means yesterday. A null d leaves the preferences from the previous start
            // untouched.
            if (d != null) sp.edit().clear().putLong("firstStart", System.currentTimeMillis() - (d - 1) * day - 3_600_000L).commit()
            // create() then destroy() runs only onCreate, which is where these reports are made.
            Robolectric.buildActivity(MainActivity::class.java).create().destroy()
            assertEquals(listOf("activation"), CsjActivationAnalysisReportHelper.reported)
            return lists.take(3).map { it.toList() }
        }
        val open = listOf("OPEN_APP", "ACTIVE")
        val plain = listOf(listOf("OpenApp"), listOf("bindPlatform"))
        // Day 1: open events only, no retention.
        assertEquals(listOf(open) + plain, start(1))
        // Day 2: the next-day events come before the open events for Ks (plus Retained24H) and Tt,
        // but after bindPlatform in the app-store list.
        assertEquals(listOf(listOf("RetainedNextDay", "Retained24H") + open, listOf("RetainedNextDay", "OpenApp"),
            listOf("bindPlatform", "RetainedNextDay")), start(2))
        // With the day-2 preferences kept, a second start records Retained2Day instead, so the
        // earlier start's stored state changes the outcome.
        assertEquals(listOf(listOf("Retained2Day") + open) + plain, start(null))
        // Days 3 to 7, 14 and 30 add RetainedNDay to the Ks list only; the Tt and app-store lists
        // stay plain.
        for (d in listOf(3, 4, 5, 6, 7, 14, 30)) assertEquals(listOf(listOf("Retained${d}Day") + open) + plain, start(d))
        // A day outside that set, such as 10, records no retention event.
        assertEquals(listOf(open) + plain, start(10))
    }

    @Test
    fun eventsHideTabBarAndSwitchPage() {
        TestSupport.server
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val bar = activity.binding.clTab
        val pager = activity.binding.mainViewPager
        val tabs = activity.binding.tabLayout
        EventBusHelper.post(MultipleSelectEvent(true))
        // Checked right after posting with no idling, so the subscriber runs within post.
        assertEquals(View.GONE, bar.visibility)
        EventBusHelper.post(MultipleSelectEvent(false))
        assertEquals(View.VISIBLE, bar.visibility)
        // Page 1 first, then back to 0, so each post is a real change; the pager and the tab
        // selection must agree.
        for (p in listOf(1, 0)) {
            EventBusHelper.post(SwitchPageEvent(p))
            TestSupport.idleUntil(100) { false }
            assertEquals(listOf(p, p), listOf(pager.currentItem, tabs.selectedTabPosition))
        }
        controller.destroy()
    }
}
