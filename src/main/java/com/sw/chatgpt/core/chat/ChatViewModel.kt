/*
 * Backs the chat screens: rows are stored through ChatDatabase and handed to the UI through
 * LiveData fields, server calls go through ChatService with an encrypted JSON body, and answers
 * are streamed over server-sent events straight into the ChatAIInfoBean held by the adapter.
 * Stream callbacks arrive off the main thread and change the bean, the adapter and LiveData only
 * inside main-thread posts. Several replies also refresh cached limits and alert state in SpUser
 * before observers are told.
 */
package com.sw.chatgpt.core.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.silas.toast.ToastUtil
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.core.chat.adapter.ChatAdapter
import com.sw.chatgpt.core.chat.bean.CountLimitBean
import com.sw.chatgpt.core.chat.bean.StreamTextBean
import com.sw.chatgpt.core.chat.bean.UnPayBean
import com.sw.chatgpt.core.chat.bean.ViolationInfoBean
import com.sw.chatgpt.core.create.CreateViewModel
import com.sw.chatgpt.core.main.chat.bean.HotWordBean
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.data.db.ChatDatabase
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class ChatViewModel : BaseViewModel() {
    // A row's position in the adapter's data, with the row or a stream's end code and message.
    class Result(val position: Int, val bean: ChatAIInfoBean? = null, val resultCode: Int = 0, val resultMsg: String? = null)

    // The chat page (type -1) loads its saved rows when it opens.
    val allChatAIInfoNoThinkingResult = MutableLiveData(ChatDatabase.getInstance(MyApplication.instance).getByType(-1))
    val allChatAIInfoResult = MutableLiveData<MutableList<ChatAIInfoBean>>()
    val addUserInfoResult = MutableLiveData<ChatAIInfoBean>()
    val addUserAutoInfoResult = MutableLiveData<ChatAIInfoBean>()
    val addAiInfoResult = MutableLiveData<ChatAIInfoBean>()
    val addAiAutoInfoResult = MutableLiveData<ChatAIInfoBean>()
    val updateAiAutoInfoResult = MutableLiveData<Result>()
    /**
     * Per-chunk updates: Result holds only the row position, since the bean has already been
     * changed in place.
     */
    val sendStreamChatMsgResult = MutableLiveData<Result>()
    /**
     * Set at most once per stream, with the end code and message; code -1 means the request itself
     * failed.
     */
    val sendStreamChatMsgFinalResult = MutableLiveData<Result>()
    val sendStreamAssistantMsgResult = MutableLiveData<Result>()
    val sendStreamAssistantMsgFinalResult = MutableLiveData<Result>()
    val sendViolationInfoResult = MutableLiveData<ViolationInfoBean>()
    val deleteChatInfoResult = MutableLiveData<Boolean>()
    val thirdPartySensitiveCheckResult = MutableLiveData<ChatAIInfoBean>()
    val getHotWordsResult = MutableLiveData<HotWordBean>()
    val getLimitCountResult = MutableLiveData<CountLimitBean>()
    val getUnPayOrderResult = MutableLiveData<UnPayBean>()

    /**
     * A getter, so RetrofitUtils.getService runs on every use.
     */
    private val service get() = RetrofitUtils.getService(ChatService::class.java)
    /**
     * Moves SSE callbacks onto the main thread before beans, the adapter or LiveData.value are
     * touched; setting value off the main thread throws.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Built on the first stream and shared by all later ones; the two-minute read timeout allows
     * long gaps between chunks before onFailure fires.
     */
    private val sseClient by lazy { OkHttpClient.Builder().readTimeout(2, TimeUnit.MINUTES).build() }

    /**
     * Turns the pairs into one JSON object, e.g. "content" to "hi" gives {"content":"hi"}, and
     * passes that string to encryptMap; its result is the request body, which stream serializes to
     * JSON once more.
     */
    private fun body(vararg p: Pair<String, Any>) = CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(mapOf(*p)))

    /**
     * Writes the row, then publishes the same bean to the given LiveData; as value is set
     * directly, callers must be on the main thread.
     */
    private fun save(context: Context, bean: ChatAIInfoBean, result: MutableLiveData<ChatAIInfoBean>) {
        ChatDatabase.getInstance(context).insert(bean)
        result.value = bean
    }

    /**
     * The four add methods differ only in which LiveData gets the saved bean, so observers can
     * tell user, automatic user, AI and automatic AI rows apart.
     */
    fun addUserChatInfo(context: Context, bean: ChatAIInfoBean) = save(context, bean, addUserInfoResult)
    fun addAutoUserChatInfo(context: Context, bean: ChatAIInfoBean) = save(context, bean, addUserAutoInfoResult)
    fun addAiChatInfo(context: Context, bean: ChatAIInfoBean) = save(context, bean, addAiInfoResult)
    fun addAiAutoChatInfo(context: Context, bean: ChatAIInfoBean) = save(context, bean, addAiAutoInfoResult)

    /**
     * Writes the bean's current fields back to its stored row; nothing is published.
     */
    fun updateAiInfo(context: Context, bean: ChatAIInfoBean) {
        ChatDatabase.getInstance(context).update(bean)
    }

    // The automatic answer stays "thinking" for delayMs, then is saved and shown.
    fun updateAiAutoInfo(context: Context, bean: ChatAIInfoBean, index: Int, delayMs: Long) {
        // Runs in viewModelScope, so clearing the view model before delayMs passes cancels it and
        // the row is neither saved nor announced.
        viewModelScope.launch {
            delay(delayMs)
            updateAiInfo(context, bean)
            updateAiAutoInfoResult.value = Result(index, bean)
        }
    }

    /**
     * Replaces the published list with the stored rows of the given type; the chat page uses -1,
     * as in allChatAIInfoNoThinkingResult.
     */
    fun getAllChatAIInfoByType(context: Context, type: Int) {
        allChatAIInfoResult.value = ChatDatabase.getInstance(context).getByType(type)
    }

    /**
     * Deletes by id and then reports true; the adapter's list is not changed here.
     */
    fun deleteChatInfo(context: Context, bean: ChatAIInfoBean) {
        ChatDatabase.getInstance(context).delete(bean.id)
        deleteChatInfoResult.value = true
    }

    /**
     * Each call delegates to a new CreateViewModel that no lifecycle owns.
     */
    fun getWord() = CreateViewModel().getWord()

    fun getType2Word() = CreateViewModel().getType2Word()

    // The server's ruling on the violation is kept in SpUser before observers see it.
    fun sendViolationInfo(content: String, words: String, level: String) = launchOnlyResultBody({
        service.sendViolationInfo(SpUser.getToken(), body("content" to content, "word" to words, "type" to level))
    }, {
        SpUser.setAlertStatus(it.alertStatus)
        SpUser.setAlertCount(it.alertCount)
        // A null start or end time is stored as an empty string, so an old value is not left
        // behind.
        SpUser.setAlertStartTime(it.alertStartTime ?: "")
        SpUser.setAlertEndTime(it.alertEndTime ?: "")
        sendViolationInfoResult.value = it
    }, {}, {}, false)

    // The server's word check; a rejected question is kept as sensitive (saved, not answered).
    fun thirdPartySensitiveCheck(bean: ChatAIInfoBean) = launchNoResultBody({
        service.verifyWord(SpUser.getToken(), body("content" to bean.content))
    }, { thirdPartySensitiveCheckResult.value = bean }, {
        // Only code 400 counts as a rejection; any other error just shows its message and
        // thirdPartySensitiveCheckResult is not set.
        if (it.code == 400) {
            bean.isSensitive = true
            thirdPartySensitiveCheckResult.value = bean
        } else ToastUtil.show(it.message)
    }, {}, false)

    fun getHotWords() = launchOnlyResultBody({ service.getHotWords(SpUser.getToken()) }, { getHotWordsResult.value = it }, {}, {}, false)

    /**
     * The limits are cached in SpUser before LimitCountEvent goes out, so subscribers that read
     * SpUser see the new numbers.
     */
    fun getLimitCount() = launchOnlyResultBody({ service.getLimitCount(SpUser.getToken()) }, {
        SpUser.setCountLimit(it.countLimit)
        SpUser.setAiLimit(it.aiLimit)
        SpUser.setAssistLimit(it.assistLimit)
        EventBusHelper.post(LimitCountEvent())
        getLimitCountResult.value = it
    }, {}, {}, false)

    /**
     * A failed request publishes null, so observers get a value on failure too and must handle
     * null.
     */
    fun getUnPayOrder() = launchOnlyResultBody({ service.getUnpayOrder(SpUser.getToken()) },
        { getUnPayOrderResult.value = it }, { getUnPayOrderResult.value = null }, {}, false)

    // A finished answer that the server rejects is replaced and marked sensitive.
    fun streamSensitiveCheck(context: Context, adapter: ChatAdapter, position: Int) {
        // The bean is captured now so the row can be found again by indexOf after the check, even
        // if positions have shifted.
        val bean = adapter.data[position]
        // Success does nothing; only a 400 error replaces the finished answer.
        launchNoResultBody({ service.streamSensitiveCheck(SpUser.getToken(), body("content" to bean.content)) }, {}, {
            if (it.code == 400) {
                bean.content = "数据错误"
                bean.isSensitive = true
                updateAiInfo(context, bean)
                // Looks the row up again, because its position may have changed while the check
                // ran, and adds the header count to get the adapter position.
                adapter.notifyItemChanged(adapter.data.indexOf(bean) + adapter.headerLayoutCount)
            }
        }, {}, false)
    }

    /**
     * The chat page streams with type -1; the assistant passes its own type.
     */
    fun sendStreamChatMsg(position: Int, adapter: ChatAdapter) =
        stream(HttpConstant.SEND_CHAT_MSG, position, adapter, -1, sendStreamChatMsgResult, sendStreamChatMsgFinalResult)

    fun sendStreamAssistantMsg(position: Int, adapter: ChatAdapter, type: Int) =
        stream(HttpConstant.SEND_AI_ASSISTANT_MSG, position, adapter, type, sendStreamAssistantMsgResult, sendStreamAssistantMsgFinalResult)

    // Streams the answer to the row's question into the row: each chunk is appended on the main
    // thread and posted to part with the row's current position; the end (or a failure) goes to last once.
    private fun stream(
        path: String, position: Int, adapter: ChatAdapter, type: Int, part: MutableLiveData<Result>, last: MutableLiveData<Result>
    ) {
        // The row at position must already hold the question; its content is what the stream
        // fills.
        val bean = adapter.data[position]
        // Asks for an event stream, sends the token as a header and the encrypted map as a JSON
        // string body.
        val request = Request.Builder().url(HttpConstant.BASE_URL_STREAM + path)
            .header("Accept", "text/event-stream")
            .addHeader("token", SpUser.getToken())
            .post(Gson().toJson(body("content" to bean.question, "type" to type)).toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // The request starts at once; the stream runs until the server ends it, it fails or the
        // read timeout passes.
        EventSources.createFactory(sseClient).newEventSource(request, object : EventSourceListener() {
            // Guards end so the final result and the limit refresh happen at most once, even when
            // an end chunk is followed by a failure.
            var done = false

            // The row's current position, looked up again by id: a delete reloads the list with new rows, where this
            // row takes its place again; a deleted row is gone (-1).
            fun row() = adapter.data.indexOfFirst { it.id == bean.id }.also { if (it >= 0) adapter.data[it] = bean }

            // Each data line is one StreamTextBean; a chunk with end set, a non-zero code or any
            // resultMsg text ends the stream instead of being appended.
            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                val s = Gson().fromJson(data, StreamTextBean::class.java)
                if (s.end || s.resultCode != 0 || s.resultMsg.isNotEmpty()) end(s.resultCode, s.resultMsg)
                else main.post {
                    // The first chunk replaces the thinking placeholder and later chunks append:
                    // chunks "Hel" and "lo" leave content "Hello".
                    if (bean.isThinking) bean.content = ""
                    bean.isThinking = false
                    bean.content += s.message
                    // Looked up on every chunk; once the row is deleted the UI gets no more
                    // updates, though the bean still grows.
                    val i = row()
                    if (i >= 0) part.value = Result(i)
                }
            }

            // Any transport error, a timeout or an error status ends the row with code -1 and the
            // network retry message.
            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) = end(-1, "网络异常，请重试")

            fun end(code: Int, msg: String) {
                if (done) return
                done = true
                main.post {
                    // A stream that ends before any chunk shows msg in place of the placeholder,
                    // e.g. a failed first request leaves the retry message as the answer; if
                    // chunks came, content keeps them and msg goes only to last.
                    if (bean.isThinking) bean.content = msg
                    bean.isThinking = false
                    val i = row()
                    if (i >= 0) last.value = Result(i, bean, code, msg)
                    // For users whose status is 1, the remaining counts are fetched again after
                    // every ended stream.
                    if (SpUser.getStatus() == 1) getLimitCount()
                }
            }
        })
    }
}
