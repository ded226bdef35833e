/*
 * Holds the helpers and the tests for MainActivity's chat page. The top-level functions drive the
 * main looper and clock, write chat rows into ChatDatabase before a start, and read or press the
 * ban/VIP dialog. Chat builds the page, waits until it is ready, and offers view lookups and
 * actions by row index; use runs a block on it and always tears the activity down. The tests cover
 * sending with streamed answers and free-use counting, repairing stored history, deletes during
 * streaming, row pop-up actions, scanning, the header buttons and the pending-order bar.
 */
package com.sw.chatgpt.core.main.chat

import android.content.ClipboardManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.baidu.ocr.ui.camera.CameraActivity
import com.iflytek.cloud.SpeechRecognizer
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.TestSupport.idleUntil
import com.sw.chatgpt.TestSupport.waitFor
import com.sw.chatgpt.chache.SpOcr
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.chat.bean.UnPayBean
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.pay.PayActivity
import com.sw.chatgpt.core.setting.SettingActivity
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.core.subscription.SubscriptionService
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.data.db.ChatDatabase
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.util.AppInfoUtils
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * Moves the clock one second before clicking, so each tap is spaced from the last, then lets the
 * posted work settle.
 */
fun tap(v: View) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    v.performClick().also { settle() }
}

/**
 * The condition never holds, so this only waits out 100 ms of main-looper time.
 */
fun settle() = idleUntil(100) { false }

/**
 * Advances the main looper by ms of virtual time, running the delayed messages that fall due
 * within it.
 */
fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * The answer expected for q. Its fixed ending is what answered() checks for a finished stream.
 */
fun answer(q: String) = "关于「$q」：「$q」是这个问题的要点之一，综合以上1点，建议结合实际情况逐步处理。"

/**
 * Each pair is (content, question). Even indices become user messages and odd ones answers, all
 * with type -1, which saved() reads back. The row at index thinking is stored as still thinking.
 * For example, save(x to q, y to q) stores user x, then answer y.
 */
fun save(vararg rows: Pair<String, String>, thinking: Int = -1) = rows.forEachIndexed { i, (content, q) ->
    ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).insert(ChatAIInfoBean(0, false, -1, i % 2 == 1, content, true, false, "", i == thinking, q, false, false))
}

// The shown ban/VIP dialog's text and button.
fun alert(fm: FragmentManager) = (fm.findFragmentByTag("BannedAlertDialog") as DialogFragment?)?.view
    ?.let { v -> listOf(R.id.tv_banned_content, R.id.tv_banned_confirm).map { v.findViewById<TextView>(it).text.toString() } }

/**
 * Throws if no ban dialog is shown; otherwise presses its confirm button and settles.
 */
fun confirm(fm: FragmentManager) = fm.findFragmentByTag("BannedAlertDialog")!!.requireView().findViewById<View>(R.id.tv_banned_confirm)
    .performClick().also { settle() }

// MainActivity with its chat page ready: word lists loaded by this start, hot questions shown.
class Chat(wxId: String?) {
    /**
     * A null wxId leaves the device logged out; otherwise a nanoTime suffix keeps each user new.
     */
    val user = wxId?.let { TestSupport.login("$it-${System.nanoTime()}") }
    /**
     * Initializers run in order: the user exists and the word flags are cleared before the
     * activity is built, so the start reloads the lists and init can wait for them.
     */
    val c = TestSupport.server.let {
        SpSensitiveWord.setWordsInit(false)
        SpSensitiveWord.setWordsType2Init(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }
    val a: MainActivity = c.get()
    /**
     * ChatFragment sits inside another fragment, so the search goes one level down.
     */
    val f = a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChatFragment>().single()
    val b = f.binding
    val rows get() = f.adapter.data
    val fm get() = a.supportFragmentManager
    fun saved() = ChatDatabase.getInstance(a).getByType(-1)
    fun started() = shadowOf(a).nextStartedActivity.component!!.className

    init {
        // One header means the hot-question header is attached; it shifts every row's adapter
        // position by one.
        waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() && f.adapter.headerLayoutCount == 1 }
    }

    /**
     * Takes a row index and adds 1 for the header.
     */
    fun v(i: Int, id: Int): View = f.adapter.getViewByPosition(i + 1, id)!!
    fun t(i: Int, id: Int = R.id.tv_ai_content) = (v(i, id) as TextView).text.toString()
    fun send(q: String) = b.etChatInfo.setText(q).also { tap(b.ivChatSend) }
    /**
     * Waits until there are n rows and the last one ends like answer(), meaning its stream has
     * finished.
     */
    fun answered(n: Int) = waitFor { rows.size == n && rows.last().content.endsWith("逐步处理。") }
    /**
     * A long press opens the row's pop-up; the content view of the latest PopupWindow is returned.
     */
    fun menu(i: Int): View = b.rvChatMain.findViewHolderForAdapterPosition(i + 1)!!.itemView.performLongClick()
        .let { shadowOf(a.application).latestPopupWindow.contentView }
    fun popup(i: Int, id: Int) = menu(i).findViewById<View>(id).performClick().also { settle() }
    fun touch(action: Int) = b.tvChatSpeech.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0)).also { settle() }
    /**
     * The text's bytes are written to the recognizer while the speech button is held down.
     */
    fun say(text: String) {
        touch(MotionEvent.ACTION_DOWN)
        SpeechRecognizer.getRecognizer()!!.writeAudio(text.toByteArray(), 0, text.toByteArray().size)
        touch(MotionEvent.ACTION_UP)
    }

    /**
     * Teardown runs even when the block fails, so no activity is left for the next test.
     */
    fun use(block: Chat.() -> Unit) = try { block() } finally { c.pause().stop().destroy() }
}

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    @Test
    fun sendStreamsTheAnswerCountsFreeUsesAndOffersVipAtTheLimit() = Chat("send").use {
        val q = "如何学习英语"
        // A new user starts with 5 free uses.
        assertEquals("免费次数5", b.tvFreeCount.text.toString())
        send(q)
        // Sending clears the input box and shows the question at row 0.
        assertEquals("" to q, b.etChatInfo.text.toString() to t(0, R.id.tv_user_content))
        val seen = mutableSetOf<String>()
        // Every text seen while waiting is kept; a proper prefix among them shows that the answer
        // arrived in parts.
        waitFor { rows.size == 2 && t(1).also { seen += it } == answer(q) }
        assertTrue(seen.any { it.length in 1 until answer(q).length && answer(q).startsWith(it) })
        assertEquals(listOf(q, answer(q)), saved().map { it.content })
        // Uses 2 to 5. Each round first waits for the counter to read 5 - n.
        for (n in 1..4) {
            waitFor { b.tvFreeCount.text.toString() == "免费次数${5 - n}" }
            send("问$n")
            answered(2 + 2 * n)
        }
        // After five uses the counter is hidden. A sixth question brings up the dialog, and row 11
        // shows the limit text in place of an answer.
        waitFor { b.tvFreeCount.visibility == View.GONE }
        send("再问一次")
        waitFor { alert(fm) != null }
        assertEquals(listOf("今日免费对话次数已用完，开通会员畅享无限次使用", "开通会员", "今日免费次数已用完"), alert(fm)!! + t(11))
        confirm(fm)
        assertEquals(SubscriptionActivity::class.java.name, started())
    }

    @Test
    fun historyIsReloadedRepairedAndHotQuestionsAreAsked() {
        // Row 1 is saved still thinking with no content, and the last answer has no question; the
        // start must repair both.
        save("问一" to "问一", "" to "问一", "问二" to "问二", "答二" to "", thinking = 1)
        Chat("hist").use {
            val apology = "抱歉，在我回答之前，您退出了当前页面，导致无法为您解答，请重试"
            assertEquals(listOf("问一", apology, "问二", "答二"), (0..3).map { t(it, if (it % 2 == 0) R.id.tv_user_content else R.id.tv_ai_content) })
            // The repair is stored too: row 1 gets the apology and stops thinking, and row 3 takes
            // its question from the user row before it.
            assertEquals(listOf(apology, false, "问二"), saved().let { listOf(it[1].content, it[1].isThinking, it[3].question) })
            // Deleting row 0 removes only that row.
            popup(0, R.id.tv_pop_delete)
            assertEquals(listOf(apology, "问二", "答二"), rows.map { it.content })

            val hot = f.adapter.headerLayout!!.findViewById<ViewGroup>(R.id.ll_hot_question).getChildAt(0) as TextView
            assertEquals("如何写一份周报", hot.text.toString())
            tap(hot)
            // Three rows remain, so asking adds rows 3 and 4.
            answered(5)
            assertEquals(answer("如何写一份周报"), t(4))
        }
    }

    @Test
    fun rowsDeletedWhileAnAnswerStreamsLeaveTheOthersAlone() {
        save("问一" to "问一", "答一" to "问一")
        Chat("del").use {
            val (long1, long2) = "慢".repeat(200) to "长".repeat(200) // each answered for some seconds
            // Returns row i once it exists, has text and has stopped thinking, meaning its answer
            // is streaming.
            fun streaming(i: Int) = waitFor { rows.size == i + 1 && rows[i].content.isNotEmpty() && !rows[i].isThinking }.let { rows[i] }
            send(long1)
            streaming(3)
            popup(0, R.id.tv_pop_delete) // another row: the answer goes on in its new place
            // After row 0 is deleted, the answer sits at index 2 and finishes with 3 rows.
            answered(3)
            send(long2)
            val gone = streaming(4)
            popup(3, R.id.tv_pop_multiple) // the streaming row itself
            // Index 4 is the streaming answer, checked for deletion.
            tap(v(4, R.id.iv_check))
            tap(b.tvMultipleSelectConfirm)
            // The stream is still running at delete time; the removed row object goes on receiving
            // text until the full answer.
            assertTrue(gone.content != answer(long2))
            waitFor { gone.content == answer(long2) }
            // The late text reaches neither the list nor the database: both hold the same four
            // rows.
            val kept = listOf("答一", long1, answer(long1), long2)
            assertEquals(kept to kept, rows.map { it.content } to saved().map { it.content })
        }
    }

    @Test
    fun messageActionsCopySpeakAskAgainSelectAndDelete() {
        val story = "从前有座山，山里有座庙。".repeat(40) // spoken for 24 s
        save(story to "讲个故事", "从前有座山" to "讲个故事")
        Chat("acts").use {
            val clip = a.getSystemService(ClipboardManager::class.java)
            // Copy on row 1 puts that row's content on the clipboard and shows a toast.
            tap(v(1, R.id.iv_copy))
            assertEquals("从前有座山" to "已复制到粘贴板~", clip.primaryClip!!.getItemAt(0).text.toString() to ShadowToast.getTextOfLatestToast())

            // Speaking state as seen by the row and by its animation view.
            val icon = { listOf(rows[0].speaking, v(0, R.id.svga_speech).isSelected, v(0, R.id.svga_speech).visibility) }
            popup(0, R.id.tv_pop_speak)
            assertEquals(listOf(true, true, View.VISIBLE), icon())
            assertEquals("停止", menu(0).findViewById<TextView>(R.id.tv_pop_speak).text.toString())
            // A second press stops speech. A third starts it again, and after 25 s, past the
            // story's length, it has stopped by itself.
            popup(0, R.id.tv_pop_speak)
            assertEquals(listOf(false, false, View.GONE), icon())
            popup(0, R.id.tv_pop_speak)
            idleFor(25_000)
            assertEquals(listOf(false, false, View.GONE), icon())

            // Ask again on row 0 adds only a new answer row, at index 2.
            popup(0, R.id.tv_pop_again)
            answered(3)
            assertEquals(answer("讲个故事"), t(2))

            popup(0, R.id.tv_pop_multiple)
            // Multiple selection shows its own bar and hides the main tab bar.
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.clMultipleSelect.visibility, a.binding.clTab.visibility))
            tap(v(1, R.id.iv_check))
            assertTrue(rows[1].isCheck && v(1, R.id.iv_check).isSelected && (0..2).all { v(it, R.id.iv_check).visibility == View.VISIBLE })
            // Cancel clears every check, hides the boxes and restores the tab bar.
            tap(b.tvMultipleSelectCancel)
            assertTrue((0..2).all { v(it, R.id.iv_check).visibility == View.GONE && !rows[it].isCheck } && a.binding.clTab.visibility == View.VISIBLE)
            popup(0, R.id.tv_pop_multiple)
            tap(v(1, R.id.iv_check))
            tap(v(2, R.id.iv_check))
            // Confirming deletes rows 1 and 2, leaving only the story.
            tap(b.tvMultipleSelectConfirm)
            assertEquals(listOf(story), saved().map { it.content })
            assertEquals(View.GONE to View.VISIBLE, b.clMultipleSelect.visibility to a.binding.clTab.visibility)
            // Delete from the pop-up removes the last row, emptying both the list and the
            // database.
            popup(0, R.id.tv_pop_delete)
            assertTrue(rows.isEmpty() && saved().isEmpty())
        }
    }

    @Test
    fun scanFillsTheQuestionBoxFromTheRecognisedLines() = Chat(null).use {
        // Each case writes the text that the scan should yield into this file before scanning.
        CameraActivity.source = File.createTempFile("scan", ".txt")
        try {
            // With OCR not initialized, tapping scan starts nothing.
            SpOcr.init = false
            tap(b.ivChatScan)
            assertNull(shadowOf(a).nextStartedActivityForResult)
            SpOcr.init = true
            // Blank lines are dropped and each kept line ends with a newline; text that is only
            // whitespace gives the failure toast instead.
            for ((text, filled) in listOf("第一行\n\n第二行" to "第一行\n第二行\n", " \n" to null)) {
                CameraActivity.source!!.writeText(text)
                tap(b.ivChatScan)
                val intent = shadowOf(a).nextStartedActivityForResult.intent
                // The camera activity is run from the started intent, and its result code is
                // handed back to the chat screen.
                shadowOf(a).receiveResult(intent, shadowOf(Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()).resultCode, null)
                idleUntil(200) { false }
                assertEquals(filled ?: "图片模糊，识别失败，请重新拍照", filled?.let { b.etChatInfo.text.toString() } ?: ShadowToast.getTextOfLatestToast())
            }
        } finally {
            CameraActivity.source!!.delete()
            CameraActivity.source = null
        }
    }

    @Test
    fun headerButtonsOpenSettingsServiceAndRefresh() = Chat("head").use {
        tap(b.ivChatSetting)
        assertEquals(SettingActivity::class.java.name, started())
        tap(b.ivChatService)
        // A new user is a non-member, so the visitor name carries that label.
        assertEquals("${AppInfoUtils.getAppName(a)}:${user!!.name}:非会员:${user.userId}", ChatCustomerServerHelper.lastSession!!.visitorName)
        waitFor { ShadowToast.showedToast("已为您接通客服") }
        tap(b.ivChatRefresh)
        // Refresh starts an animation on the icon; the success toast appears after a second.
        assertTrue(shadowOf(b.ivChatRefresh).animations.isNotEmpty())
        idleFor(1000)
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pendingOrderBarCountsDownAndOpensPayment() = Chat("order").use {
        // With no pending order the bar is hidden, and tapping it starts nothing.
        assertEquals(View.GONE, b.llUnPay.visibility)
        tap(b.llUnPay)
        assertNull(shadowOf(a).nextStartedActivity)
        // Creates a Wx order for id 2 directly through the service with the user's token, giving
        // the chat screen a pending order to find.
        val prepayId = runBlocking { RetrofitUtils.getService(SubscriptionService::class.java).createWxOrder(SpUser.getToken(), hashMapOf("id" to 2)) }.data!!.prepayId
        tap(b.llUnPay)
        waitFor { b.llUnPay.visibility == View.VISIBLE }
        // The countdown starts in its 14th minute.
        assertTrue(b.tvUnPayCountTime.text.matches(Regex("14:\\d\\d")))
        tap(b.llUnPay)
        // The next tap opens PayActivity, whose UnPayBean carries the created order's prepay id as
        // orderId.
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(PayActivity::class.java.name to prepayId, pay.component!!.className to (pay.getSerializableExtra("PAY_BEAN") as UnPayBean).orderId)
        // After 15 minutes of looper time the countdown has run out and the bar hides.
        idleFor(15 * 60_000L)
        assertEquals(View.GONE, b.llUnPay.visibility)
    }
}
