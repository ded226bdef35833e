/*
 * Drives the create flow end to end under Robolectric. From the main screen it switches the index
 * tab to the create page, checks the create page's three category tabs and how the selected one is
 * styled, opens the first writing template and submits its form. The two fragment helpers walk
 * every fragment manager recursively, so nested fragments such as the create page and its list
 * pages can be found by type. Each step waits on view state before acting, and each activity is
 * built from the intent the previous screen recorded, so the steps only work in this order.
 */
package com.sw.chatgpt.core.main.create

import android.graphics.Typeface
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.create.CreateDetailActivity
import com.sw.chatgpt.core.create.CreateDetailShowActivity
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.main.create.tab.CreateListFragment
import com.sw.chatgpt.core.main.index.IndexFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateFragmentTest {
    /**
     * Depth-first walk: each fragment comes before the fragments of its child manager, so
     * fragments at any nesting depth are included, and a manager with no fragments yields an empty
     * list.
     */
    private fun frags(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + frags(it.childFragmentManager) }
    /**
     * The reified type lets callers filter the flattened list by class; for example,
     * find<CreateFragment>() returns zero or one instance depending on whether the tab has
     * attached it yet.
     */
    private inline fun <reified T> MainActivity.find() = frags(supportFragmentManager).filterIsInstance<T>()

    @Test
    fun createTabToGeneratedText() {
        // The login happens before MainActivity is built, so the activity starts with it already
        // in place.
        TestSupport.login("create-flow")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking tab 1's view goes through the same listener a tap would, and the wait on the
        // next line shows that this tab is the one that attaches CreateFragment.
        main.find<IndexFragment>().single().requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.performClick()
        TestSupport.waitFor { main.find<CreateFragment>().size == 1 }
        val tabs = main.find<CreateFragment>().single().requireView().findViewById<TabLayout>(R.id.tab_layout)
        // The create page fills its tabs after its view exists, so the count is awaited rather
        // than read at once.
        TestSupport.waitFor { tabs.tabCount == 3 }
        val names = (0 until 3).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_name) }
        assertEquals(listOf("写作", "办公", "生活"), names.map { it.text.toString() })
        val selected = ContextCompat.getColor(main, R.color.tab_color)
        // A tab counts as selected only when its label is both bold and in the selection colour,
        // so a tab that changes one without the other fails.
        fun style(i: Int) = names[i].typeface?.style == Typeface.BOLD && names[i].currentTextColor == selected
        assertTrue(style(0) && !style(1))
        tabs.getTabAt(1)!!.view.performClick()
        // Selection is applied after the click returns, so the test waits until the styling has
        // moved from tab 0 to tab 1 and the layout reports position 1.
        TestSupport.waitFor { style(1) && !style(0) && tabs.selectedTabPosition == 1 }
        // This is a lambda, not a value, because list fragments attach over time and must be
        // looked up afresh on every poll.
        val lists = { main.find<CreateListFragment>().map { it.requireView() as RecyclerView } }
        // The three expected items belong to different categories, so texts are pooled across all
        // list fragments rather than read from one.
        TestSupport.waitFor { lists().flatMap { TestSupport.visibleTexts(it) }.containsAll(listOf("text1: 作文", "text1: 周报", "text1: 梦境分析")) }
        // Clicking position 0 of the list that holds the first writing item must start
        // CreateDetailActivity, whose intent is read next.
        lists().first { TestSupport.visibleTexts(it).contains("text1: 作文") }.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The detail activity is built from the intent recorded on MainActivity's shadow, so it
        // gets the same extras a real launch would.
        val detail = Robolectric.buildActivity(CreateDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val form = detail.findViewById<LinearLayout>(R.id.ll_create_detail)
        // The form's rows are added after setup; once there are four children, the EditTexts sit
        // at indices 1 and 3 as used below.
        TestSupport.waitFor { form.childCount == 4 }
        val generate = detail.findViewById<TextView>(R.id.tv_create_detail_generate)
        generate.performClick()
        // The first click, with both inputs empty, must be refused with a toast asking for the
        // title.
        assertEquals("请输入题目", ShadowToast.getTextOfLatestToast())
        (form.getChildAt(1) as EditText).setText("春天")
        (form.getChildAt(3) as EditText).setText("800字")
        // Moving the clock on one second means the second click is a second later than the first
        // on the clock the app reads.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        generate.performClick()

        // Both sensitive-word flags must report loaded before the show screen is built.
        TestSupport.waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() }
        val show = Robolectric.buildActivity(CreateDetailShowActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The show screen echoes each field as "label: value; " in form order.
        assertEquals("输入关键词：\n题目: 春天; 字数: 800字; ", show.findViewById<TextView>(R.id.tv_create_show_title_content).text.toString())
        val content = show.findViewById<TextView>(R.id.tv_create_show_content)
        // Generation is slow, so this waits with a longer limit of 15000 until the text ends with
        // a full stop and the rebuild button is enabled again; the test treats both as the sign
        // that output has finished.
        TestSupport.waitFor(15000) { content.text.endsWith("。") && show.findViewById<TextView>(R.id.tv_create_show_rebuild).isEnabled }
        // The assertion message is the whole generated text, so a failure shows what was produced;
        // both inputs must appear inside corner brackets.
        assertTrue(content.text.toString(), content.text.contains("「春天」") && content.text.contains("「800字」"))
    }
}
