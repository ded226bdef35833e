package com.sw.chatgpt.core.main.chat

import android.Manifest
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
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.chat.bean.UnPayBean
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.main.MainActivity
import com.sw.chatgpt.core.pay.PayActivity
import com.sw.chatgpt.core.setting.SettingActivity
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.data.db.ChatDatabase
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.util.AppInfoUtils
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

fun tap(v: View) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    v.performClick()
    TestSupport.idleUntil(100) { false }
}

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun answer(q: String) = "关于「$q」：「$q」是这个问题的要点之一，综合以上1点，建议结合实际情况逐步处理。"

fun row(ai: Boolean, content: String, question: String = "", thinking: Boolean = false) =
    ChatAIInfoBean(0, false, -1, ai, content, true, false, "", thinking, question, false, false)

/** A raw call to the stand-in as the signed-in user (SSE routes are read to their end). */
fun post(path: String, json: String) = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build().newCall(
    Request.Builder().url(HttpConstant.BASE_URL + path).header("token", SpUser.getToken())
        .post(json.toRequestBody("application/json".toMediaType())).build()
).execute().use { it.body!!.string() }

/** The ban/VIP dialog's text and button, once shown. */
fun alert(fm: FragmentManager) = (fm.findFragmentByTag("BannedAlertDialog") as DialogFragment?)?.view
    ?.let { v -> listOf(R.id.tv_banned_content, R.id.tv_banned_confirm).map { v.findViewById<TextView>(it).text.toString() } }

/** MainActivity on its home tab with the chat page ready (word lists loaded by this start, hot questions shown). */
class Chat(wxId: String?) {
    val user = wxId?.let { TestSupport.login("$it-${System.nanoTime()}") }
    val c = run {
        TestSupport.server
        SpSensitiveWord.setWordsInit(false)
        SpSensitiveWord.setWordsType2Init(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }
    val a: MainActivity = c.get()
    val f = a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChatFragment>().single()
    val b = f.binding
    val rows get() = f.adapter.data

    init {
        TestSupport.waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() && f.adapter.headerLayoutCount == 1 }
    }

    fun v(i: Int, id: Int): View = f.adapter.getViewByPosition(i + 1, id)!!
    fun t(i: Int, id: Int) = (v(i, id) as TextView).text.toString()
    fun send(q: String) = b.etChatInfo.setText(q).also { tap(b.ivChatSend) }
    fun answered(n: Int) = TestSupport.waitFor { rows.size == n && rows.last().isAi && rows.last().content.endsWith("逐步处理。") }
    fun menu(i: Int): View = b.rvChatMain.findViewHolderForAdapterPosition(i + 1)!!.itemView.performLongClick()
        .let { shadowOf(a.application).latestPopupWindow.contentView }
    fun popup(i: Int, id: Int) = menu(i).findViewById<View>(id).performClick().also { TestSupport.idleUntil(100) { false } }
    fun touch(action: Int) = b.tvChatSpeech.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0)).also { TestSupport.idleUntil(100) { false } }
    fun say(text: String) {
        touch(MotionEvent.ACTION_DOWN)
        SpeechRecognizer.getRecognizer()!!.writeAudio(text.toByteArray(), 0, text.toByteArray().size)
        touch(MotionEvent.ACTION_UP)
    }

    fun use(block: Chat.() -> Unit) = try { block() } finally { c.pause().stop().destroy() }
}

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    @Test
    fun sendStreamsTheAnswerCountsFreeUsesAndOffersVipAtTheLimit() = Chat("send").use {
        assertEquals("免费次数5", b.tvFreeCount.text.toString())
        send("如何学习英语")
        assertEquals("" to "如何学习英语", b.etChatInfo.text.toString() to t(0, R.id.tv_user_content))
        val seen = mutableSetOf<String>()
        TestSupport.waitFor { rows.size == 2 && t(1, R.id.tv_ai_content).also { seen += it } == answer("如何学习英语") }
        assertTrue(seen.any { it.length in 1 until answer("如何学习英语").length && answer("如何学习英语").startsWith(it) })
        assertEquals(listOf("如何学习英语", answer("如何学习英语")), ChatDatabase.getInstance(a).getByType(-1).map { it.content })
        TestSupport.waitFor { b.tvFreeCount.text.toString() == "免费次数4" }

        repeat(4) { post(HttpConstant.SEND_CHAT_MSG, "{\"content\":\"a\"}") }
        send("再问一次")
        TestSupport.waitFor { alert(a.supportFragmentManager) != null }
        assertEquals(listOf("今日免费对话次数已用完，开通会员畅享无限次使用", "开通会员"), alert(a.supportFragmentManager))
        assertEquals("今日免费次数已用完", t(3, R.id.tv_ai_content))
        a.supportFragmentManager.findFragmentByTag("BannedAlertDialog")!!.requireView().findViewById<View>(R.id.tv_banned_confirm).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        TestSupport.waitFor { b.tvFreeCount.visibility == View.GONE }
    }

    @Test
    fun historyIsReloadedRepairedAndHotQuestionsAreAsked() {
        val db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication())
        listOf(row(false, "问一", "问一"), row(true, "", "问一", true), row(false, "问二", "问二"), row(true, "答二")).forEach { db.insert(it) }
        Chat("hist").use {
            val apology = "抱歉，在我回答之前，您退出了当前页面，导致无法为您解答，请重试"
            assertEquals(listOf("问一", apology, "问二", "答二"), (0..3).map { t(it, if (it % 2 == 0) R.id.tv_user_content else R.id.tv_ai_content) })
            assertEquals(listOf(false, "问二"), db.getByType(-1).let { listOf(it[1].isThinking, it[3].question) })
            assertEquals(apology, db.getByType(-1)[1].content)
            popup(0, R.id.tv_pop_delete)
            assertEquals(listOf(apology, "问二", "答二"), rows.map { it.content })

            val hot = f.adapter.headerLayout!!.findViewById<ViewGroup>(R.id.ll_hot_question)
            assertEquals("如何写一份周报", (hot.getChildAt(0) as TextView).text.toString())
            tap(hot.getChildAt(0))
            answered(5)
            assertEquals("如何写一份周报" to answer("如何写一份周报"), rows[3].content to rows[4].content)
        }
    }

    @Test
    fun messageActionsCopySpeakAskAgainSelectAndDelete() {
        val db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication())
        listOf(row(false, "讲个故事", "讲个故事"), row(true, "从前有座山", "讲个故事")).forEach { db.insert(it) }
        Chat("acts").use {
            val clip = a.getSystemService(ClipboardManager::class.java)
            tap(v(1, R.id.iv_copy))
            assertEquals("从前有座山" to "已复制到粘贴板~", clip.primaryClip!!.getItemAt(0).text.toString() to ShadowToast.getTextOfLatestToast())
            popup(0, R.id.tv_pop_copy)
            assertEquals("讲个故事", clip.primaryClip!!.getItemAt(0).text.toString())

            popup(0, R.id.tv_pop_speak)
            assertTrue(rows[0].speaking && v(0, R.id.svga_speech).isSelected && v(0, R.id.svga_speech).visibility == View.VISIBLE)
            assertEquals("停止", menu(0).findViewById<TextView>(R.id.tv_pop_speak).text.toString())
            popup(0, R.id.tv_pop_speak)
            assertTrue(!rows[0].speaking && !v(0, R.id.svga_speech).isSelected)
            popup(0, R.id.tv_pop_speak)
            idleFor(300)
            assertTrue(!rows[0].speaking && !v(0, R.id.svga_speech).isSelected)

            popup(0, R.id.tv_pop_again)
            answered(3)
            assertEquals(answer("讲个故事"), t(2, R.id.tv_ai_content))

            popup(0, R.id.tv_pop_multiple)
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.clMultipleSelect.visibility, a.binding.clTab.visibility))
            assertTrue((0..2).all { v(it, R.id.iv_check).visibility == View.VISIBLE })
            tap(v(1, R.id.iv_check))
            assertTrue(rows[1].isCheck && v(1, R.id.iv_check).isSelected)
            tap(b.tvMultipleSelectCancel)
            assertTrue((0..2).all { v(it, R.id.iv_check).visibility == View.GONE && !rows[it].isCheck })
            assertEquals(View.VISIBLE, a.binding.clTab.visibility)
            popup(0, R.id.tv_pop_multiple)
            tap(v(1, R.id.iv_check))
            tap(v(2, R.id.iv_check))
            tap(b.tvMultipleSelectConfirm)
            assertEquals(listOf("讲个故事"), db.getByType(-1).map { it.content })
            assertEquals(listOf(View.GONE, View.VISIBLE, 1), listOf(b.clMultipleSelect.visibility, a.binding.clTab.visibility, rows.size))
            popup(0, R.id.tv_pop_delete)
            assertTrue(rows.isEmpty() && db.getByType(-1).isEmpty())
        }
    }

    @Test
    fun voiceInputAsksWhatWasHeard() = Chat("voice").use {
        tap(b.ivChatEditChange)
        assertEquals(View.GONE to View.VISIBLE, b.clChatEdit.visibility to b.tvChatSpeech.visibility)
        shadowOf(a.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        touch(MotionEvent.ACTION_DOWN)
        assertTrue(a.supportFragmentManager.findFragmentByTag("StartListenDialog")!!.isVisible)
        SpeechRecognizer.getRecognizer()!!.writeAudio("今天天气".toByteArray(), 0, 12)
        touch(MotionEvent.ACTION_UP)
        answered(2)
        assertEquals("今天天气" to answer("今天天气"), t(0, R.id.tv_user_content) to t(1, R.id.tv_ai_content))
        assertNull(a.supportFragmentManager.findFragmentByTag("StartListenDialog"))
    }

    @Test
    fun scanFillsTheQuestionBoxFromTheRecognisedLines() = Chat(null).use {
        val photo = File.createTempFile("scan", ".txt")
        try {
            for ((text, filled) in listOf("第一行\n\n第二行" to "第一行\n第二行\n", " \n" to null)) {
                photo.writeText(text)
                CameraActivity.source = photo
                tap(b.ivChatScan)
                val intent = shadowOf(a).nextStartedActivityForResult.intent
                assertEquals(File(a.filesDir, "pic.jpg").absolutePath, intent.getStringExtra("outputFilePath"))
                val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
                shadowOf(a).receiveResult(intent, shadowOf(camera).resultCode, null)
                TestSupport.idleUntil(200) { false }
                if (filled != null) assertEquals(filled, b.etChatInfo.text.toString())
                else assertEquals("图片模糊，识别失败，请重新拍照", ShadowToast.getTextOfLatestToast())
            }
        } finally {
            CameraActivity.source = null
            photo.delete()
        }
    }

    @Test
    fun headerButtonsOpenSettingsServiceAndRefresh() = Chat("head").use {
        tap(b.ivChatSetting)
        assertEquals(SettingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        tap(b.ivChatService)
        assertEquals("${AppInfoUtils.getAppName(a)}:${user!!.name}:非会员:${user.userId}", ChatCustomerServerHelper.lastSession!!.visitorName)
        TestSupport.waitFor { ShadowToast.showedToast("已为您接通客服") }
        tap(b.ivChatRefresh)
        assertTrue(b.ivChatRefresh.animation != null)
        idleFor(1000)
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pendingOrderBarCountsDownAndOpensPayment() = Chat("order").use {
        assertEquals(View.GONE, b.llUnPay.visibility)
        tap(b.llUnPay)
        assertNull(shadowOf(a).nextStartedActivity)
        val prepayId = post("chat/createWxOrder", "{\"id\":2}").substringAfter("\"prepayId\":\"").substringBefore('"')
        tap(b.llUnPay)
        TestSupport.waitFor { b.llUnPay.visibility == View.VISIBLE }
        assertTrue(b.tvUnPayCountTime.text.matches(Regex("14:5\\d")))
        tap(b.llUnPay)
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(PayActivity::class.java.name to prepayId, pay.component!!.className to (pay.getSerializableExtra("PAY_BEAN") as UnPayBean).orderId)
        idleFor(15 * 60_000L)
        assertEquals(View.GONE, b.llUnPay.visibility)
    }
}
