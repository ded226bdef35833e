/*
 * Checks a ChatViewModelHelper built for chat type 3 after both word lists have loaded. The
 * question goes out through the assistant stream, not the chat stream. The question and the
 * finished answer are saved under type 3 and shown in the adapter in that order.
 */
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
import com.sw.chatgpt.data.db.ChatDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatViewModelHelperTest {
    @Test
    fun otherTypesAskThroughTheAssistantStream() {
        // A unique id logs in a new user on every run.
        TestSupport.login("helper-${System.nanoTime()}")
        val a = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val vm = ViewModelProvider(a)[ChatViewModel::class.java]
        // Both list flags are cleared and reloaded first, so the helper starts with both lists
        // loaded.
        SpSensitiveWord.setWordsInit(false)
        SpSensitiveWord.setWordsType2Init(false)
        vm.getWord()
        vm.getType2Word()
        TestSupport.waitFor { SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init() }
        val adapter = ChatAdapter(a, false)
        val rv = RecyclerView(a)
        // Building the helper starts the request; the test makes no separate send call.
        ChatViewModelHelper(a, a, adapter, vm, 3, NestedScrollView(a).apply { addView(rv) }, rv, EditText(a), "写首诗", "")
        TestSupport.waitFor { vm.sendStreamAssistantMsgFinalResult.value != null }
        assertNull(vm.sendStreamChatMsgFinalResult.value)
        // Saved rows are compared as isAi, content and isThinking.
        val saved = ChatDatabase.getInstance(a).getByType(3).map { listOf(it.isAi, it.content, it.isThinking) }
        assertEquals(listOf(listOf(false, "写首诗", false), listOf(true, answer("写首诗"), false)), saved)
        // The adapter shows the same two contents, question first.
        assertEquals(saved.map { it[1] }, adapter.data.map { it.content })
    }
}
