/*
 * Runs CreateDetailShowActivity against the test backend to check how a creation result is
 * generated, counted, copied, rebuilt and screened. words sets the three level sets and both
 * loaded flags at once. launch captures the intent built by start and builds the activity from it,
 * and creations reads the user's saved creations back through a new CreateViewModel. The cases
 * cover the free count running out, a final check that deletes the creation, stream failures, a
 * streamed level word, the level gate with its reports and bans, and lists not yet loaded.
 */
package com.sw.chatgpt.core.create

import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.chat.bean.StreamTextBean
import com.sw.chatgpt.core.create.bean.CreateDetailBean
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateDetailShowActivityTest {
    private lateinit var a: CreateDetailShowActivity
    /**
     * These views are looked up on each read because every launch replaces a.
     */
    private val content get() = a.findViewById<TextView>(R.id.tv_create_show_content)
    private val num get() = a.findViewById<TextView>(R.id.tv_create_show_num)
    private val rebuild get() = a.findViewById<TextView>(R.id.tv_create_show_rebuild)

    /**
     * The sets replace those held by SensitiveWordUtil and are empty by default. The flag marks
     * both lists as loaded or not.
     */
    private fun words(loaded: Boolean, l1: Set<String> = setOf(), l2: Set<String> = setOf(), l3: Set<String> = setOf()) {
        SensitiveWordUtil.initLevel1(l1); SensitiveWordUtil.initLevel2(l2); SensitiveWordUtil.initLevel3(l3)
        SpSensitiveWord.setWordsInit(loaded); SpSensitiveWord.setWordsType2Init(loaded)
    }

    /**
     * Clears the sets and flags after each test so none carries into the next.
     */
    @After
    fun reset() = words(false)

    private fun launch(result: String) {
        val bean = CreateDetailBean().apply { list = mutableListOf(CreateDetailBean.Item().also { it.title = "题目"; it.result = result }) }
        var intent: Intent? = null
        // The wrapper catches the intent that start would send instead of starting anything, so
        // the test can build the activity from it.
        CreateDetailShowActivity.start(object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun startActivity(i: Intent) { intent = i }
        }, 101, bean, "作文")
        a = Robolectric.buildActivity(CreateDetailShowActivity::class.java, intent).setup().get()
    }

    /**
     * The clock moves a second forward before each click, so no two clicks share a clock time.
     */
    private fun click(v: View) { ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); v.performClick() }
    /**
     * Generation counts as done once the text ends with a full stop and rebuild is enabled again.
     */
    private fun generated() = TestSupport.waitFor(15000) { content.text.endsWith("。") && rebuild.isEnabled }
    /**
     * The confirm-button texts of every dialog fragment the activity shows.
     */
    private fun buttons() = a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .map { it.requireView().findViewById<TextView>(R.id.tv_banned_confirm) }

    private fun creations(): List<String?> {
        val vm = CreateViewModel()
        vm.getUserAICreateLists()
        TestSupport.waitFor { vm.getUserAICreateListsResult.value != null }
        return vm.getUserAICreateListsResult.value!!.list!!.map { it.content }
    }

    @Test
    fun generateCountCopySelectRebuildUntilFreeCountUsedUp() {
        TestSupport.login("show-gen"); words(true)
        launch("春天")
        generated()
        // Counts each Han character and each run of ASCII letters or digits as one word.
        val han = Regex("\\p{IsHan}|[A-Za-z0-9]+").findAll(content.text).count()
        assertEquals("${han}字", num.text.toString())
        assertEquals(View.VISIBLE, num.visibility)
        // Each generation uses one free count: 4 remain after the first and 0 after four rebuilds.
        assertEquals(4, SpUser.getCountLimit())
        assertEquals(listOf(content.text.toString()), creations())
        click(a.findViewById(R.id.tv_create_show_copy))
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(content.text.toString(), clip.getItemAt(0).text.toString())
        assertEquals("已复制到粘贴板~", ShadowToast.getTextOfLatestToast())
        // A long press makes the text selectable.
        content.performLongClick()
        assertTrue(content.isTextSelectable)
        repeat(4) {
            click(rebuild)
            // Each rebuild clears the text before generating again.
            assertEquals("", content.text.toString())
            generated()
        }
        assertEquals(0, SpUser.getCountLimit())
        // With no free count left, rebuild shows the used-up text and a dialog offering
        // membership. Posting SwitchPageEvent(0) then finishes the activity.
        click(rebuild)
        TestSupport.waitFor { content.text.toString() == "今日免费次数已用完" && buttons().any { it.text == "开通会员" } }
        EventBusHelper.post(SwitchPageEvent(0))
        assertTrue(a.isFinishing)
    }

    @Test
    fun failedFinalCheckShowsErrorAndDeletesTheCreation() {
        TestSupport.login("show-check"); words(true)
        launch("违禁词一")
        // The local sets are empty, so the word is caught by the final check after generation. The
        // text becomes "数据错误", rebuild is enabled again, and the saved creation is deleted.
        TestSupport.waitFor(15000) { a.viewModel.getDeleteAICreateResult.value == true }
        assertEquals("数据错误", content.text.toString())
        assertTrue(rebuild.isEnabled)
        assertEquals(listOf<String>(), creations())
    }

    @Test
    fun failureAfterStreamingFreesRebuildAndAFailedCheckWithoutEndDeletesNothing() {
        TestSupport.login("show-fail"); words(false)
        launch("秋天")
        // The view model's results are set by hand. A partial message disables rebuild under the
        // generating label, and a final result with code 500 shows its message and frees rebuild.
        val vm = a.viewModel
        vm.sendStreamMsgResult.value = StreamTextBean().also { it.message = "秋天的" }
        assertEquals(false to "生成中...", rebuild.isEnabled to rebuild.text.toString())
        vm.sendStreamFinalResult.value = StreamTextBean().also { it.resultCode = 500; it.resultMsg = "服务繁忙"; it.message = "服务繁忙" }
        assertEquals(Triple("服务繁忙", true, "重新生成"), Triple(content.text.toString(), rebuild.isEnabled, rebuild.text.toString()))
        // A later final text holding a banned word still shows "数据错误", yet no delete is requested
        // within half a second.
        vm.sendStreamFinalResult.value = StreamTextBean().also { it.message = "违禁词一" }
        TestSupport.waitFor { content.text.toString() == "数据错误" }
        TestSupport.idleUntil(500) { false }
        assertNull(vm.getDeleteAICreateResult.value)
    }

    @Test
    fun streamedLevelWordReplacesAnswerAndIsReported() {
        // The level-3 word streamed in the answer replaces it with "数据错误". Both the word and the
        // content that held it are reported.
        TestSupport.login("show-stream"); words(true, l3 = setOf("逐步处理"))
        launch("夏天")
        TestSupport.waitFor(15000) { content.text.toString() == "数据错误" && rebuild.isEnabled }
        assertEquals("重新生成", rebuild.text.toString())
        TestSupport.waitFor { TestSupport.reports().any { it["word"] == "逐步处理" && it["content"].toString().contains("逐步处理") } }
    }

    @Test
    fun levelGateReportsWithoutGeneratingAndBans() {
        TestSupport.login("show-gate"); words(true, l1 = setOf("禁词丙"))
        launch("禁词丙")
        // Reports for this case are matched by the content built from title and input, "题目: 禁词丙;
        // ".
        val mine = { TestSupport.reports().filter { it["content"] == "题目: 禁词丙; " } }
        TestSupport.waitFor { mine().size == 1 }
        // A level-1 hit in the input reports and shows the retry text without generating anything.
        assertEquals("存在敏感词，请检查后重试", content.text.toString())
        // Moving the word to level 2 and then level 3 makes each rebuild report again under the
        // new level.
        words(true, l2 = setOf("禁词丙"))
        click(rebuild)
        TestSupport.waitFor { mine().size == 2 }
        words(true, l3 = setOf("禁词丙"))
        for (n in 3..5) { click(rebuild); TestSupport.waitFor { mine().size == n } }
        // Reports keep their order: one level-1, one level-2 and three level-3.
        assertEquals(listOf("1", "2", "3", "3", "3").map { "$it 禁词丙" }, mine().map { "${it["type"]} ${it["word"]}" })
        // The resulting ban dialog offers customer service. Its button opens a session for this
        // user's id and closes the dialog.
        TestSupport.waitFor { buttons().any { it.text == "联系客服" } }
        assertEquals("存在敏感词，请检查后重试", content.text.toString())
        assertEquals(View.INVISIBLE, num.visibility)
        buttons().single().performClick()
        assertEquals(SpUser.getUserInfo().userId.toString(), ChatCustomerServerHelper.lastSession!!.userId)
        TestSupport.waitFor { buttons().isEmpty() }

        // With the permanent status set, rebuild shows the customer-service dialog again. A new
        // launch then shows only the acknowledge dialog, leaves the text empty and sends no
        // further report.
        SpUser.setAlertStatus(true)
        click(rebuild)
        TestSupport.waitFor { buttons().any { it.text == "联系客服" } }
        launch("禁词丙")
        TestSupport.idleUntil(1000) { false }
        assertEquals(listOf("我已知晓"), buttons().map { it.text.toString() })
        assertEquals("", content.text.toString())
        assertEquals(5, mine().size)
    }

    @Test
    fun listsNotLoadedToastAndRefetchThenRebuildGenerates() {
        TestSupport.login("show-lists"); words(false)
        launch("冬天")
        // Launching with the lists not loaded toasts a network error, generates nothing and
        // fetches both lists again. A rebuild then generates normally.
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast())
        assertEquals("", content.text.toString())
        TestSupport.waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() }
        click(rebuild)
        generated()
    }
}
