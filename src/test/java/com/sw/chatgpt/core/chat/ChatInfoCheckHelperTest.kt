package com.sw.chatgpt.core.chat

import android.Manifest
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.main.chat.Chat
import com.sw.chatgpt.core.main.chat.alert
import com.sw.chatgpt.core.main.chat.idleFor
import com.sw.chatgpt.core.main.chat.tap
import com.sw.chatgpt.data.db.ChatDatabase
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
    private val reply = "示例类型：虚构的违规广告内容\n\n"

    private fun confirm(fm: FragmentManager) {
        fm.findFragmentByTag("BannedAlertDialog")!!.requireView().findViewById<View>(R.id.tv_banned_confirm).performClick()
        TestSupport.idleUntil(100) { false }
    }

    @Test
    fun typedTextPassesListsLevelsAndServerChecks() = Chat("words").use {
        send("")
        assertEquals("请输入您要查询的内容", ShadowToast.getTextOfLatestToast())
        SpSensitiveWord.setWordsInit(false)
        send("你好")
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast())
        TestSupport.waitFor { SpSensitiveWord.getWordsInit() }
        for ((i, q) in listOf("这是违禁词一", "BADWORD3").withIndex()) {
            send(q)
            TestSupport.waitFor { SpUser.getAlertCount() == i + 1 }
            assertEquals(q, t(i, R.id.tv_user_content))
        }
        assertTrue(rows.size == 2 && rows.all { it.isSensitive && !it.isAi })

        val level1 = SensitiveWordUtil.getSensitiveWordLevel1(File("stubs/server/words.txt").readText())
        SensitiveWordUtil.initLevel1(emptySet())
        try {
            send("测试禁语甲")
            TestSupport.waitFor { rows.size == 3 }
            assertTrue(rows[2].isSensitive && rows.size == 3)
            AdConfig.OPEN_AD = true
            send("测试禁语甲")
            TestSupport.waitFor { rows.size == 5 && rows[4].content == "数据错误" }
            assertEquals(listOf(false, true), listOf(rows[3].isSensitive, rows[4].isSensitive))
            assertEquals("数据错误", t(4, R.id.tv_ai_content))
        } finally {
            SensitiveWordUtil.initLevel1(level1)
            AdConfig.OPEN_AD = false
        }
        assertEquals(2, SpUser.getAlertCount())

        send("违禁词二")
        assertEquals(listOf(false, true, "正在思考中..."), listOf(rows[5].isSensitive, rows[6].isThinking, t(6, R.id.tv_ai_content)))
        TestSupport.waitFor { SpUser.getAlertCount() == 3 }
        idleFor(3000)
        assertEquals(reply, t(6, R.id.tv_ai_content))
        assertEquals(reply to false, ChatDatabase.getInstance(a).getByType(-1).last().let { it.content to it.isThinking })
    }

    @Test
    fun violationRepliesBringTimedThenPermanentBans() = Chat("ban").use {
        val fm = a.supportFragmentManager
        repeat(2) { f.viewModel.sendViolationInfo("x", "x", "1") }
        TestSupport.waitFor { SpUser.getAlertCount() == 2 }
        send("违禁词一")
        TestSupport.waitFor { SpUser.getAlertCount() == 3 }
        assertTrue(SpUser.getAlertEndTime() > SpUser.getAlertStartTime() && !SpUser.getAlertStatus())
        assertNull(alert(fm))
        send("你好")
        val timed = listOf("您好，检测到您在本平台已累计发表3次不当言论，本平台将于${SpUser.getAlertStartTime()}封禁您的账号${user!!.name} " +
            "至${SpUser.getAlertEndTime()}，请自觉遵守相关法律法规，良好的网络对话氛围需要大家一起维护。", "我已知晓")
        assertEquals(timed, alert(fm))
        confirm(fm)
        popup(0, R.id.tv_pop_again)
        assertEquals(timed, alert(f.childFragmentManager))
        confirm(f.childFragmentManager)
        assertEquals(1, rows.size)

        repeat(2) { f.viewModel.sendViolationInfo("x", "x", "1") }
        TestSupport.waitFor { SpUser.getAlertStatus() && alert(fm) != null }
        val label = "${AppInfoUtils.getAppName(a)}:${user.name}:非会员:${user.userId}"
        for (open in listOf({}, { send("你好") }, { popup(0, R.id.tv_pop_again) })) {
            open()
            val host = if (alert(fm) != null) fm else f.childFragmentManager
            assertEquals(listOf("您的账号存在违规，请联系客服解封", "联系客服"), alert(host))
            ChatCustomerServerHelper.lastSession = null
            confirm(host)
            assertEquals(label, ChatCustomerServerHelper.lastSession!!.visitorName)
        }
        assertEquals(1, rows.size)
    }

    @Test
    fun voicePathNeedsPermissionAndListsThenChecksLevelsAndBans() = Chat("talk").use {
        tap(b.ivChatEditChange)
        touch(MotionEvent.ACTION_DOWN)
        assertNull(a.supportFragmentManager.findFragmentByTag("StartListenDialog"))
        assertEquals(1001, shadowOf(a).lastRequestedPermission.requestCode)
        touch(MotionEvent.ACTION_UP)
        shadowOf(a.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SpSensitiveWord.setWordsType2Init(false)
        say("你好")
        assertEquals("网络异常，请重试" to 0, ShadowToast.getTextOfLatestToast() to rows.size)
        TestSupport.waitFor { SpSensitiveWord.getWordsType2Init() }

        say("违禁词二")
        TestSupport.waitFor { SpUser.getAlertCount() == 1 }
        idleFor(3000)
        assertEquals(listOf("违禁词二", reply), listOf(t(0, R.id.tv_user_content), t(1, R.id.tv_ai_content)))
        say("badword3")
        TestSupport.waitFor { SpUser.getAlertCount() == 2 }
        assertTrue(rows.size == 3 && rows[2].isSensitive)
        SpUser.setAlertStatus(true)
        say("你好")
        assertEquals(listOf("您的账号存在违规，请联系客服解封", "联系客服"), alert(a.supportFragmentManager))
        assertEquals(3, rows.size)
    }
}
