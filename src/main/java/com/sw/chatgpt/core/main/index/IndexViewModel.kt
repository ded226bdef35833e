/*
 * Downloads sensitive-word data on background threads and hands it to SensitiveWordUtil, and
 * fetches the chat marquee for observers through a LiveData. getWord and getType2Word each build
 * their own OkHttp client, make a blocking call on a new thread, Base64-decode the data field of
 * the returned SensitiveBean and parse the result again with Gson. Each sets its SpSensitiveWord
 * flag only after SensitiveWordUtil is initialized, so a failed download leaves the flag unset.
 */
package com.sw.chatgpt.core.main.index

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.silas.log.KLog
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.core.chat.ChatService
import com.sw.chatgpt.core.chat.bean.ChatMarqueeBean
import com.sw.chatgpt.http.RetrofitUtils
import com.sw.chatgpt.util.Base64Util
import com.sw.chatgpt.util.sensitive.SensitiveArrayBean
import com.sw.chatgpt.util.sensitive.SensitiveBean
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

class IndexViewModel : BaseViewModel() {

    fun getWord() {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://www.wordhost.example/static/word/newWord.json")
            .build()
        // execute() blocks, so the request runs on a fresh thread, and every call to getWord
        // starts another one.
        thread {
            try {
                val response = client.newCall(request).execute()
                val data = response.body?.string()
                data?.let {
                    // The HashSets drop duplicate words within each level.
                    val level1 = HashSet<String>()
                    val level2 = HashSet<String>()
                    val level3 = HashSet<String>()

                    val gson = Gson()
                    val sensitiveBean = gson.fromJson(it, SensitiveBean::class.java)
                    // The word list arrives Base64 encoded and is matched in lower case
                    val decodeBase64 =
                        Base64Util.decodeBase64(sensitiveBean.data).toLowerCase()
                    val array = Gson().fromJson(decodeBase64, SensitiveArrayBean::class.java)
                    // If any of the three lists is null, !! throws before any SensitiveWordUtil
                    // call, the catch below handles it, and no level is loaded.
                    for (s in array.type_1!!) {
                        level1.add(s)
                    }
                    for (s in array.type_2!!) {
                        level2.add(s)
                    }
                    for (s in array.type_3!!) {
                        level3.add(s)
                    }
                    SensitiveWordUtil.initLevel1(level1)
                    SensitiveWordUtil.initLevel2(level2)
                    SensitiveWordUtil.initLevel3(level3)

                    // This is set last, so the flag is true only after all three levels are
                    // loaded; a null body skips the whole block and leaves it unset.
                    SpSensitiveWord.setWordsInit(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun getType2Word() {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://www.wordhost.example/static/word/reply.json")
            .build()
        thread {
            try {
                val response = client.newCall(request).execute()
                val data = response.body?.string()
                data?.let {
                    val sensitiveBean = Gson().fromJson(it, SensitiveBean::class.java)
                    val decodeBase64 =
                        Base64Util.decodeBase64(sensitiveBean.data)

                    // Unlike in getWord, the decoded text is not lower-cased, and it is read as a
                    // single string-to-string map rather than as level lists.
                    val mapType: HashMap<String, String> =
                        Gson().fromJson(decodeBase64, HashMap::class.java) as HashMap<String, String>
                    SensitiveWordUtil.initWordTypeMap(mapType)

                    SpSensitiveWord.setWordsType2Init(true)
                }
            } catch (e: Exception) {
                KLog.e(e.message)
                e.printStackTrace()
            }

        }
    }

    /**
     * Holds the marquee bean on success and null on failure, so observers treat null as no data.
     */
    val getChatMarqueeResult = MutableLiveData<ChatMarqueeBean?>()
    fun getChatMarquee() {
        launchOnlyResultBody(
            {
                RetrofitUtils.getService(ChatService::class.java).getChatMarquee(SpUser.getToken())
            },
            {
                getChatMarqueeResult.value = it
            }, {
                getChatMarqueeResult.value = null
            },
            {
                //doFinally
            },
            false
        )
    }
}
