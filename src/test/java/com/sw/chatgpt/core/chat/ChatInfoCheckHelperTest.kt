/*
 * Drives the chat screen to check how typed and spoken questions are screened. The cases cover
 * empty input, word lists not yet loaded, local level sets, the server's own check, the alert
 * count in SpUser, timed and permanent bans, and the customer-service entry offered after a ban.
 * Each test runs inside Chat(...).use, whose receiver supplies send, say, rows, saved, popup,
 * answered and the views and managers used. Shared state such as SensitiveWordUtil and
 * AdConfig.OPEN_AD is restored where a test changes it.
 */
package com.sw.chatgpt.core.chat

import android.Manifest
import android.view.MotionEvent
import android.view.View
import com.iflytek.cloud.SpeechRecognizer
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.TestSupport.waitFor
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.main.chat.Chat
import com.sw.chatgpt.core.main.chat.alert
import com.sw.chatgpt.core.main.chat.answer
import com.sw.chatgpt.core.main.chat.confirm
import com.sw.chatgpt.core.main.chat.idleFor
import com.sw.chatgpt.core.main.chat.tap
import com.sw.chatgpt.util.AppInfoUtils
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatInfoCheckHelperTest {
    /**
     * The reply expected after a level-2 hit. It is shown as the answer and saved as the last,
     * finished message.
     */
    private val reply = "示例类型：虚构的违规广告内容\n\n"

    @Test
    fun typedTextPassesListsLevelsAndServerChecks() = Chat("words").use {
        // An empty question only gets a prompt toast.
        send("")
        assertEquals("请输入您要查询的内容", ShadowToast.getTextOfLatestToast())
        // With the list flag cleared, a send toasts a network error, and the wait below shows the
        // lists being loaded again.
        SpSensitiveWord.setWordsInit(false)
        send("你好")
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast())
        waitFor { SpSensitiveWord.getWordsInit() }
        // A level-1 word and an uppercase level-3 word each add one to the alert count in turn.
        // Each leaves a sensitive user row and no answer row.
        for ((i, q) in listOf("这是违禁词一", "BADWORD3").withIndex()) {
            send(q)
            waitFor { SpUser.getAlertCount() == i + 1 }
            assertEquals(q, t(i, R.id.tv_user_content))
        }
        assertTrue(rows.size == 2 && rows.all { it.isSensitive && !it.isAi })
        // The report sent to the server carries the whole question, the word hit and its level.
        assertEquals(mapOf("content" to "这是违禁词一", "word" to "违禁词一", "type" to "1"), TestSupport.reports().first { it["content"] == "这是违禁词一" })

        // a word only the server knows: checked by verifyWord, or caught in the answer when OPEN_AD skips that
        val level1 = SensitiveWordUtil.getSensitiveWordLevel1(File("stubs/server/words.txt").readText())
        // With level 1 emptied, the word is no longer known locally. The original set is put back
        // in finally so later sends see it again.
        SensitiveWordUtil.initLevel1(emptySet())
        try {
            send("测试禁语甲")
            waitFor { rows.size == 3 }
            // The server rejects the question, adding one sensitive row and no answer.
            assertTrue(rows[2].isSensitive && rows.size == 3)
            AdConfig.OPEN_AD = true
            send("测试禁语甲")
            waitFor { rows.size == 5 && rows[4].content == "数据错误" }
            // With OPEN_AD on, the question row stays normal and the answer row is the one marked
            // sensitive.
            assertEquals(listOf(false, true), listOf(rows[3].isSensitive, rows[4].isSensitive))
            assertEquals("数据错误", t(4))
        } finally {
            SensitiveWordUtil.initLevel1(level1)
            AdConfig.OPEN_AD = false
        }
        // Catches by the server did not raise the alert count above the two local hits.
        assertEquals(2, SpUser.getAlertCount())

        // A level-2 word is the third alert but still gets an answer: the canned reply appears in
        // row 6 after the wait.
        send("违禁词二")
        waitFor { SpUser.getAlertCount() == 3 }
        idleFor(3000)
        assertEquals(listOf(false, reply), listOf(rows[5].isSensitive, t(6)))
        assertEquals(reply to false, saved().last().let { it.content to it.isThinking })
    }

    @Test
    fun violationRepliesBringTimedThenPermanentBans() = Chat("ban").use {
        // report posts a violation through the view model and waits until the alert count reaches
        // n.
        val report = { n: Int -> f.viewModel.sendViolationInfo("x", "x", "1"); waitFor { SpUser.getAlertCount() == n } }
        (1..2).forEach(report)
        // The third alert, reached by a sensitive send, starts a timed ban. Its end is after its
        // start, the permanent status stays off, and no notice shows yet.
        send("违禁词一")
        waitFor { SpUser.getAlertCount() == 3 }
        assertTrue(SpUser.getAlertEndTime() > SpUser.getAlertStartTime() && !SpUser.getAlertStatus())
        assertNull(alert(fm))
        // The timed-ban notice appears on the next send. It names the start, the end and the user,
        // and the popup's ask-again action shows it again on the fragment's manager.
        send("你好")
        val timed = listOf("您好，检测到您在本平台已累计发表3次不当言论，本平台将于${SpUser.getAlertStartTime()}封禁您的账号${user!!.name} " +
            "至${SpUser.getAlertEndTime()}，请自觉遵守相关法律法规，良好的网络对话氛围需要大家一起维护。", "我已知晓")
        assertEquals(timed, alert(fm))
        confirm(fm)
        popup(0, R.id.tv_pop_again)
        assertEquals(timed, alert(f.childFragmentManager))
        confirm(f.childFragmentManager)
        // Moving the end back to the start ends the timed ban, so the next question goes through.
        SpUser.setAlertEndTime(SpUser.getAlertStartTime())
        send("你好")
        answered(3)

        (4..5).forEach(report)
        assertTrue(SpUser.getAlertStatus())
        val label = "${AppInfoUtils.getAppName(a)}:${user.name}:非会员:${user.userId}"
        // Each entry (doing nothing, sending, asking again) shows the permanent notice on
        // whichever manager holds it. Confirming opens customer service with the app name, user
        // name, non-member label and user id as the visitor name.
        for (open in listOf({}, { send("你好") }, { popup(0, R.id.tv_pop_again) })) {
            open()
            val host = if (alert(fm) != null) fm else f.childFragmentManager
            assertEquals(listOf("您的账号存在违规，请联系客服解封", "联系客服"), alert(host))
            // Clearing lastSession first proves that this confirm is what sets it.
            ChatCustomerServerHelper.lastSession = null
            confirm(host)
            assertEquals(label, ChatCustomerServerHelper.lastSession!!.visitorName)
        }
        // Sends made while banned add no rows.
        assertEquals(3, rows.size)
    }

    @Test
    fun voiceInputAsksWhatWasHeardAfterItsChecks() = Chat("talk").use {
        // The switch swaps the text box for the hold-to-talk bar.
        tap(b.ivChatEditChange)
        assertEquals(View.GONE to View.VISIBLE, b.clChatEdit.visibility to b.tvChatSpeech.visibility)
        val listen = { fm.findFragmentByTag("StartListenDialog") }
        // The first press only asks for microphone permission with request code 1001 and opens no
        // listening dialog.
        touch(MotionEvent.ACTION_DOWN)
        assertEquals(null to 1001, listen() to shadowOf(a).lastRequestedPermission.requestCode)
        touch(MotionEvent.ACTION_UP)
        shadowOf(a.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        touch(MotionEvent.ACTION_DOWN)
        assertTrue(listen()!!.isVisible)
        // The audio written to the recognizer while the button is held is what gets asked.
        // Releasing the button closes the dialog.
        SpeechRecognizer.getRecognizer()!!.writeAudio("今天天气".toByteArray(), 0, 12)
        touch(MotionEvent.ACTION_UP)
        answered(2)
        assertEquals(listOf("今天天气", answer("今天天气"), null), listOf(t(0, R.id.tv_user_content), t(1), listen()))

        // With the type-2 list flag cleared, speaking toasts a network error, adds no row, and
        // triggers a reload of that list.
        SpSensitiveWord.setWordsType2Init(false)
        say("你好")
        assertEquals("网络异常，请重试" to 2, ShadowToast.getTextOfLatestToast() to rows.size)
        waitFor { SpSensitiveWord.getWordsType2Init() }
        // A spoken level-2 word still gets the canned reply.
        say("违禁词二")
        waitFor { SpUser.getAlertCount() == 1 }
        idleFor(3000)
        assertEquals(listOf("违禁词二", reply), listOf(t(2, R.id.tv_user_content), t(3)))
        // The lowercase form matches the same level-3 word as the typed uppercase one, and adds a
        // sensitive row with no answer.
        say("badword3")
        waitFor { SpUser.getAlertCount() == 2 }
        assertTrue(rows.size == 5 && rows[4].isSensitive)
        // With the ban status set, speaking shows the permanent notice and adds no row.
        SpUser.setAlertStatus(true)
        say("你好")
        assertEquals(listOf("您的账号存在违规，请联系客服解封", "联系客服"), alert(fm))
        assertEquals(5, rows.size)
    }
}
