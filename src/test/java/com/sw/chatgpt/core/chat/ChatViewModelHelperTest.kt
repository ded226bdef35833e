package com.sw.chatgpt.core.chat

import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.TestSupport
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.chat.adapter.ChatAdapter
import com.sw.chatgpt.core.main.chat.answer
import com.sw.chatgpt.core.main.chat.idleFor
import com.sw.chatgpt.data.db.ChatDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatViewModelHelperTest {
    private val a = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val vm = ViewModelProvider(a)[ChatViewModel::class.java]
    private val adapter = ChatAdapter(a, false)
    private fun rows(type: Int) = ChatDatabase.getInstance(a).getByType(type).map { listOf(it.type, it.isAi, it.content, it.isThinking) }

    private fun helper(question: String, answer: String) = RecyclerView(a).let {
        ChatViewModelHelper(a, a, adapter, vm, 3, NestedScrollView(a).apply { addView(it) }, it, EditText(a), question, answer)
    }

    @Test
    fun otherTypesAskThroughTheAssistantStream() {
        TestSupport.login("helper-${System.nanoTime()}")
        SpSensitiveWord.setWordsInit(false)
        SpSensitiveWord.setWordsType2Init(false)
        vm.getWord()
        vm.getType2Word()
        TestSupport.waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() }
        helper("写首诗", "")
        TestSupport.waitFor { vm.sendStreamAssistantMsgFinalResult.value != null }
        assertNull(vm.sendStreamChatMsgFinalResult.value)
        assertEquals(listOf(listOf(3, false, "写首诗", false), listOf(3, true, answer("写首诗"), false)), rows(3))
        assertEquals(rows(3).map { it[2] }, adapter.data.map { it.content })
    }

    @Test
    fun withoutHistoryTheGivenQuestionAndAnswerAreSeeded() {
        helper("问题", "回答")
        assertEquals(listOf(false to "问题", true to "回答"), adapter.data.map { it.isThinking to it.content })
        idleFor(3000)
        assertEquals(listOf(listOf(3, false, "问题", false), listOf(3, true, "回答", false)), rows(3))
        assertEquals(false, adapter.data[1].isThinking)
    }
}
