/*
 * Loads sensitive-word lists on background threads, wraps the create and chat endpoints, and
 * streams AI create replies over server-sent events. The word lists are downloaded, Base64-decoded
 * and passed to SensitiveWordUtil, which then has what it needs to check the stream. Each Retrofit
 * call runs through launchOnlyResultBody or launchNoResultBody and publishes to its own LiveData,
 * with null or false on failure. In sendAiCreate, the OkHttp listener buffers reply fragments,
 * checks each completed chunk for sensitive words and queues clean chunks. A polling thread
 * started on the first event drains that queue into sendStreamMsgResult and posts one final bean
 * once the volatile stopAll flag is set.
 */
package com.sw.chatgpt.core.create

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.log.KLog
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.analysis.csj_active.CryptoOffsiteUtils
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.utils.ChannelHelper
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.chat.ChatService
import com.sw.chatgpt.core.chat.bean.ChatMarqueeBean
import com.sw.chatgpt.core.chat.bean.CountLimitBean
import com.sw.chatgpt.core.chat.bean.StreamTextBean
import com.sw.chatgpt.core.chat.bean.ViolationInfoBean
import com.sw.chatgpt.core.create.bean.CreateDetailBean
import com.sw.chatgpt.core.create.bean.CreateRecordBean
import com.sw.chatgpt.core.main.create.bean.CreateBean
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.util.Base64Util
import com.sw.chatgpt.util.WordUtil
import com.sw.chatgpt.util.sensitive.SensitiveArrayBean
import com.sw.chatgpt.util.sensitive.SensitiveBean
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class CreateViewModel : BaseViewModel() {

    /**
     * Each of these result fields receives the response body on success and null on failure, so
     * observers must handle null.
     */
    val getAICreateTypeResult = MutableLiveData<CreateTypeBean>()
    val getAICreateListsByTypeResult = MutableLiveData<CreateBean>()
    val getAICreateItemsResult = MutableLiveData<CreateDetailBean>()
    val getUserAICreateListsResult = MutableLiveData<CreateRecordBean>()
    val getDeleteAICreateResult = MutableLiveData<Boolean>()
    val sendViolationInfoResult = MutableLiveData<ViolationInfoBean>()
    val getChatMarqueeResult = MutableLiveData<ChatMarqueeBean>()
    /**
     * Receives the whole answer accumulated so far on every post, not just the newest chunk.
     */
    val sendStreamMsgResult = MutableLiveData<StreamTextBean>()
    /**
     * Receives the single end-of-stream bean, carrying the sensitive flag and any failure code and
     * message.
     */
    val sendStreamFinalResult = MutableLiveData<StreamTextBean>()
    /**
     * True when the check request succeeds and false when it fails.
     */
    val streamSensitiveCheckResult = MutableLiveData<Boolean>()
    val getLimitCountResult = MutableLiveData<CountLimitBean>()

    // The latest reply stream, cancelled when this view model is cleared.
    private var eventSource: EventSource? = null

    override fun onCleared() {
        eventSource?.cancel()
        super.onCleared()
    }

    //获取敏感词
    fun getWord() {
        // Blocking execute() runs on a plain Thread so the network call stays off the caller's
        // thread.
        val client = OkHttpClient()
        val request = Request.Builder().run {
            url("https://words-cdn.example/static/word/newWord.json")
            build()
        }
        Thread {
            try {
                val string = client.newCall(request).execute().body?.string()
                string?.let { json ->
                    val wordList1 = HashSet<String>()
                    val wordList2 = HashSet<String>()
                    val wordList3 = HashSet<String>()
                    // The response wraps a Base64 payload in its data field; it is decoded and
                    // lowercased before parsing, matching the lowercased text that the stream
                    // check passes to SensitiveWordUtil.contains.
                    val bean = Gson().fromJson(json, SensitiveBean::class.java)
                    val data = Gson().fromJson(
                        Base64Util.decodeBase64(bean.data).lowercase(Locale.getDefault()),
                        SensitiveArrayBean::class.java
                    )
                    // The !! fails if any type list is absent; the catch below then skips all
                    // three level inits and the init flag, because those calls run only after
                    // every loop completes.
                    data.type_1!!.forEach {
                        wordList1.add(it)
                    }
                    data.type_2!!.forEach {
                        wordList2.add(it)
                    }
                    data.type_3!!.forEach {
                        wordList3.add(it)
                    }
                    SensitiveWordUtil.initLevel1(wordList1)
                    SensitiveWordUtil.initLevel2(wordList2)
                    SensitiveWordUtil.initLevel3(wordList3)
                    // Set only after all three levels are loaded.
                    SpSensitiveWord.setWordsInit(true)
                }
            } catch (e: Exception) {
                // Failures are only printed, so the init flag stays unset.
                e.printStackTrace()
            }
        }.start()
    }

    //获取敏感词的类型
    fun getType2Word() {
        // Same download-and-decode path as getWord, but the decoded JSON is parsed as a generic
        // map and is not lowercased.
        val client = OkHttpClient()
        val request = Request.Builder().run {
            url("https://words-cdn.example/static/word/reply.json")
            build()
        }
        Thread {
            try {
                val string = client.newCall(request).execute().body?.string()
                string?.let { json ->
                    val bean = Gson().fromJson(json, SensitiveBean::class.java)
                    val map =
                        Gson().fromJson(Base64Util.decodeBase64(bean.data), HashMap::class.java)
                    SensitiveWordUtil.initWordTypeMap(map as HashMap<String, String>)
                    // Marked initialised only after initWordTypeMap returns without throwing.
                    SpSensitiveWord.setWordsType2Init(true)
                }
            } catch (e: Exception) {
                KLog.e(e.message)
                e.printStackTrace()
            }
        }.start()
    }

    fun getAICreateTypes() {
        launchOnlyResultBody(
            {
                // Sends only the stored token; on success the body is posted unchanged.
                RetrofitUtils.getService(CreateService::class.java).getAICreateTypes(
                    SpUser.getToken()
                )
            },
            {
                getAICreateTypeResult.value = it
            },
            {
                getAICreateTypeResult.value = null
            }, {}, false
        )
    }

    fun getAICreateListsByType(id: Int) {
        launchOnlyResultBody(
            {
                // The id is wrapped in a map, serialised to JSON and passed through encryptMap
                // before sending, the same pattern the other parameterised calls use.
                val map = HashMap<String, Any>().apply {
                    put("id", id)
                }
                RetrofitUtils.getService(CreateService::class.java).getAICreateListsByType(
                    SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))
                )
            },
            {
                // Branches are exclusive, so only the first matching channel filters the list.
                // Each loop walks backwards, so removeAt never shifts an entry that has not been
                // visited yet; for [A, 论文, 梦境分析] on oppo, index 2 is removed, then index 1,
                // leaving [A].
                if (TextUtils.equals("oppo", ChannelHelper.getChannel()) && it.list != null) {
                    var index = it.list.size - 1
                    while (index >= 0) {
                        if (TextUtils.equals("论文", it.list[index].title) || TextUtils.equals(
                                "梦境分析", it.list[index].title
                            )
                        ) {
                            it.list.removeAt(index)
                        }
                        index--
                    }
                } else if (!AdConfig.OPEN_AD && TextUtils.equals(
                        "bytedance",
                        ChannelHelper.getChannel()
                    ) && it.list != null
                ) {
                    var index = it.list.size - 1
                    while (index >= 0) {
                        if (TextUtils.equals("论文", it.list[index].title) || TextUtils.equals(
                                "作文", it.list[index].title
                            )
                        ) {
                            it.list.removeAt(index)
                        }
                        index--
                    }
                } else if (TextUtils.equals("ylh", ChannelHelper.getChannel()) && it.list != null) {
                    var index = it.list.size - 1
                    while (index >= 0) {
                        if (TextUtils.equals("论文", it.list[index].title) || TextUtils.equals(
                                "作文", it.list[index].title
                            )
                        ) {
                            it.list.removeAt(index)
                        }
                        index--
                    }
                } else if (TextUtils.equals("huawei", ChannelHelper.getChannel()) ||
                    TextUtils.equals("vivo", ChannelHelper.getChannel())
                ) {
                    if (it.list != null) {
                        var index = it.list.size - 1
                        while (index >= 0) {
                            if (TextUtils.equals("梦境分析", it.list[index].title)) {
                                it.list.removeAt(index)
                            }
                            index--
                        }
                    }
                }
                // Observers always receive the list after filtering.
                getAICreateListsByTypeResult.value = it
            },
            {
                getAICreateListsByTypeResult.value = null
            }, {}, false
        )
    }

    fun getAICreateItems(id: Int) {
        launchOnlyResultBody(
            {
                val map = HashMap<String, Any>().apply {
                    put("id", id)
                }
                RetrofitUtils.getService(CreateService::class.java).getAICreateItems(
                    SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))
                )
            },
            {
                getAICreateItemsResult.value = it
            },
            {
                getAICreateItemsResult.value = null
            }, {}, false
        )
    }

    fun getUserAICreateLists() {
        launchOnlyResultBody(
            {
                RetrofitUtils.getService(CreateService::class.java).getUserAICreateLists(
                    SpUser.getToken()
                )
            },
            {
                getUserAICreateListsResult.value = it
            },
            {
                getUserAICreateListsResult.value = null
            }, {}, false
        )
    }

    fun getDeleteAICreate(ids: IntArray) {
        launchNoResultBody(
            {
                val map = HashMap<String, Any>().apply {
                    // Gson serialises the IntArray as a JSON array inside the encrypted map.
                    put("ids", ids)
                }
                RetrofitUtils.getService(CreateService::class.java).getDeleteAICreate(
                    SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))
                )
            },
            {
                // There is no body, so the Boolean only reports whether the request succeeded.
                getDeleteAICreateResult.value = true
            },
            {
                getDeleteAICreateResult.value = false
            }, {}, false
        )
    }

    fun sendViolationInfo(content: String, word: String, type: String) {
        launchOnlyResultBody(
            {
                val map = HashMap<String, Any>().apply {
                    put("content", content)
                    put("word", word)
                    put("type", type)
                }
                RetrofitUtils.getService(ChatService::class.java).sendViolationInfo(
                    SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))
                )
            },
            {
                sendViolationInfoResult.value = it
            },
            {
                sendViolationInfoResult.value = null
            }, {}, false
        )
    }

    /**
     * All callbacks are empty, so the result is ignored; sendAiCreate calls this when the stream
     * hits a sensitive word.
     */
    fun sendReturnViolationInfo(content: String, word: String) {
        launchNoResultBody(
            {
                val map = HashMap<String, Any>().apply {
                    put("content", content)
                    put("word", word)
                }

                RetrofitUtils.getService(ChatService::class.java).sendReturnViolationInfo(
                    SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))
                )
            },
            {},
            {},
            {},
            false
        )
    }

    fun getChatMarquee() {
        launchOnlyResultBody(
            {
                RetrofitUtils.getService(ChatService::class.java).getChatMarquee(
                    SpUser.getToken()
                )
            },
            {
                getChatMarqueeResult.value = it
            },
            {
                getChatMarqueeResult.value = null
            },
            {}, false
        )
    }

    fun sendAiCreate(content: String, id: Int) {
        try {
            // A new client is built for each stream, and its two-minute read timeout is the
            // longest gap allowed between received bytes before onFailure fires.
            val client = OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build()
            val map = HashMap<String, Any>().apply {
                put("content", content)
                put("id", id)
            }
            // encryptMap's return value is serialised again with Gson, so the POST body is the
            // JSON form of that encrypted result.
            val json = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                Gson().toJson(CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map)))
            )
            // Asks for an event stream and authenticates with the token header.
            val request = Request.Builder()
                .url("https://stream-api.example/miniapp/chat/stream/aiCreateNew1")
                .header("Accept", "text/event-stream")
                .addHeader("token", SpUser.getToken())
                .post(json)
                .build()

            val eventSourceListener = object : EventSourceListener() {
                // Used only on the callback thread, so it guards the one-time start of the polling
                // thread and the limit refresh.
                var isStart = false
                // Set by onClosed or onFailure to tell the polling thread that no more chunks will
                // arrive.
                @Volatile var isStop = false
                // Once set, the polling thread posts the final bean and exits.
                @Volatile var stopAll = false
                // Holds fragments until one passes WordUtil.isChineseSymbol, so each check covers
                // a whole chunk.
                var tmpStr = ""
                @Volatile var sensitive = false
                // Synchronised because the callback thread adds to it while the polling thread
                // removes from it.
                val strArray: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
                // 拼接文本
                // 敏感词汇、请求失败的信息
                val endStreamTextBean = StreamTextBean()
                // The accumulated reply text, which is replaced by the error or sensitive-word
                // message when the stream stops early.
                @Volatile var answer = ""
                @Volatile var resultCode = 0
                override fun onEvent(
                    eventSource: EventSource, id: String?, type: String?, data: String
                ) {
                    super.onEvent(eventSource, id, type, data)
                    KLog.e("Error - onEvent:" + data)
                    // Each SSE data payload is parsed as one StreamTextBean.
                    val bean = Gson().fromJson(data, StreamTextBean::class.java)

                    // The end bean mirrors the latest event: it keeps that event's message only if
                    // end is true, otherwise message becomes "0".
                    if (bean.end) {
                        endStreamTextBean.message = bean.message
                        endStreamTextBean.end = true
                    } else {
                        endStreamTextBean.message = "0"
                        endStreamTextBean.end = false
                    }
                    // 处理开始绘制的动画
                    if (!isStart) {
                        isStart = true
                        // Limits are refreshed once per stream, and only when status is 1 and the
                        // assist limit is above zero.
                        if (SpUser.getStatus() == 1 && SpUser.getAssistLimit() > 0) {
                            getLimitCount()
                        }
                        // Polls until stopAll: posts checked text as it arrives, then the final bean.
                        Thread { while (true) {
                            // 动画显示
                            // 结束状态
                            if (stopAll) {
                                // 最后一帧结束数据
                                endStreamTextBean.sensitive = sensitive
                                // When a failure code is recorded, the final bean carries the
                                // answer as both resultMsg and message, with end set to false.
                                if (resultCode != 0) endStreamTextBean.also { it.resultCode = resultCode; it.resultMsg = answer; it.message = answer; it.end = false }
                                sendStreamFinalResult.postValue(endStreamTextBean)
                                return@Thread
                            }

                            // Exits without a final post if the stream has ended and sensitive is
                            // already set while stopAll is not.
                            if (isStop && sensitive) {
                                return@Thread
                            }

                            // The stream is over and the queue is empty. If no text was collected,
                            // the resultMsg from the first event (the bean this thread captured)
                            // becomes the answer, and stopAll makes the next pass post the final
                            // bean.
                            if (isStop && strArray.isEmpty()) {
                                // 异常包正常数据
                                if (TextUtils.isEmpty(answer) && !TextUtils.isEmpty(bean.resultMsg)) {
                                    answer = bean.resultMsg
                                    resultCode = bean.resultCode
                                }
                                stopAll = true
                            } else if (strArray.isNotEmpty()) {
                                // Drains every queued chunk in order before posting. For example,
                                // answer "Hi" plus a queue of ["a,", "b."] posts "Hia,b.".
                                while (strArray.isNotEmpty()) answer += strArray.removeAt(0)
                                sendStreamMsgResult.postValue(StreamTextBean().also { it.message = answer })
                            }
                            // Polls every 50 ms, so each pass posts at most one text update.
                            Thread.sleep(50)
                        } }.start()
                    }

                    // A non-empty resultMsg marks the event as a failure: it replaces the answer
                    // and stops the stream, and none of this event's text is queued.
                    if (!TextUtils.isEmpty(bean.resultMsg)) {
                        answer = bean.resultMsg
                        resultCode = bean.resultCode // 失败
                        stopAll = true
                    } else {
                        // 检测中文符号敏感词
                        if (WordUtil.isChineseSymbol(bean.message)) {
                            // The buffered text is checked together with the new fragment, so a
                            // word split across fragments is still caught.
                            val result = SensitiveWordUtil.contains(
                                (tmpStr + bean.message).trim().lowercase()
                            )
                            // On a hit, a fixed message replaces the answer, the stop and
                            // sensitive flags are set, and the offending text is reported.
                            if (result.isFlag) {
                                // 包含敏感词汇
                                answer = "数据错误" // 展示做回答
                                stopAll = true
                                // 触发侧结束不需要在回调内处理超时任务/
                                sensitive = true
                                // 上传违规文本
                                val violationWord = tmpStr + bean.message
                                // All matched words are joined by StringUtil.set2String and sent
                                // as the word field of the report.
                                val replaceWord = StringUtil.set2String(
                                    SensitiveWordUtil.getSensitiveWordAll(tmpStr + bean.message)
                                )
                                sendReturnViolationInfo(violationWord, replaceWord)

                            } else {
                                // A clean chunk is queued for the polling thread to append to the
                                // answer.
                                strArray.add(tmpStr + bean.message)
                            }
                            // The buffer is cleared after every check, whether the chunk was clean
                            // or flagged.
                            tmpStr = ""
                        } else {
                            // A fragment without the symbol waits in the buffer until a later
                            // fragment completes the chunk.
                            tmpStr += bean.message
                        }
                    }
                }

                override fun onClosed(eventSource: EventSource) {
                    KLog.e("Error - onClosed:")
                    // Only the flag is set here; the polling thread then drains the queue and
                    // finishes on its own.
                    isStop = true
                }

                override fun onFailure(
                    eventSource: EventSource, t: Throwable?, response: Response?
                ) {
                    KLog.e("Error - Failure:${t?.message}")
                    // Failure is handled like a normal close; the error is only logged.
                    isStop = true
                }
            }
            // Stored so that onCleared can cancel the active stream.
            eventSource = EventSources.createFactory(client).newEventSource(request, eventSourceListener)
        } catch (e: Exception) {
            // Errors while building the request are only printed, and no LiveData is updated.
            e.printStackTrace()
        }
    }

    fun streamSensitiveCheck(content: String) {
        // The content is sent encrypted; the Boolean result only reports whether the request
        // succeeded.
        launchNoResultBody(
            {
                val map = HashMap<String, Any>().apply {
                    put("content", content)
                }
                RetrofitUtils.getService(ChatService::class.java).streamSensitiveCheck(
                    SpUser.getToken(),
                    CryptoOffsiteUtils.getInstance().encryptMap(Gson().toJson(map))
                )
            },
            {
                streamSensitiveCheckResult.value = true
            },
            {
                streamSensitiveCheckResult.value = false
            }, {}, false
        )
    }

    fun getLimitCount() {
        launchOnlyResultBody(
            {
                RetrofitUtils.getService(ChatService::class.java).getLimitCount(
                    SpUser.getToken()
                )
            },
            {
                // The three limits are saved locally first, so listeners reacting to
                // LimitCountEvent read the new values before the LiveData updates.
                SpUser.setCountLimit(it.countLimit) // 免费
                SpUser.setAiLimit(it.aiLimit) // ai 绘画
                SpUser.setAssistLimit(it.assistLimit)
                EventBusHelper.post(LimitCountEvent())
                getLimitCountResult.value = it
            },
            {
                getLimitCountResult.value = null
            }, {}, false
        )
    }

}
