/*
 * Downloads two remote word resources on background threads and loads them into SensitiveWordUtil.
 * Each response is a JSON wrapper whose data field is Base64-decoded into the actual payload.
 * After a load completes, a flag in SpSensitiveWord marks that resource as initialized. Any
 * exception is caught and printed, and in that case the call does not set its flag.
 */
package com.sw.chatgpt.core.main

import com.google.gson.Gson
import com.silas.log.KLog
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.util.Base64Util
import com.sw.chatgpt.util.sensitive.SensitiveArrayBean
import com.sw.chatgpt.util.sensitive.SensitiveBean
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

class MainViewModel : BaseViewModel() {

    fun getWord() {
        // A new OkHttpClient is built on each call.
        val mOkHttpClient = OkHttpClient()
        val request = Request.Builder().url("https://www.app-site.example/static/word/newWord.json").build()
        // execute() blocks, so it runs on a new thread rather than the caller's.
        thread {
            try {
                val body = mOkHttpClient.newCall(request).execute().body?.string()
                // A null body skips all parsing and leaves everything unchanged.
                body?.let {
                    val set1: MutableSet<String> = hashSetOf()
                    val set2: MutableSet<String> = hashSetOf()
                    val set3: MutableSet<String> = hashSetOf()
                    val bean = Gson().fromJson<SensitiveBean>(it, SensitiveBean::class.java)
                    // The decoded payload is lowercased with the default locale before parsing, so
                    // every word in the three sets is lower case.
                    val data = Gson().fromJson(
                        Base64Util.decodeBase64(bean.data).lowercase(Locale.getDefault()),
                        SensitiveArrayBean::class.java
                    )
                    // If any type list is missing, !! throws. The catch below absorbs it, so none
                    // of the three levels is initialized and the flag is not set.
                    for (t in data.type_1!!) {
                        set1.add(t)
                    }
                    for (t in data.type_2!!) {
                        set2.add(t)
                    }
                    for (t in data.type_3!!) {
                        set3.add(t)
                    }
                    // The levels are loaded only after all three lists have been copied.
                    SensitiveWordUtil.initLevel1(set1)
                    SensitiveWordUtil.initLevel2(set2)
                    SensitiveWordUtil.initLevel3(set3)
                    SpSensitiveWord.setWordsInit(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getType2Word() {
        val mOkHttpClient = OkHttpClient()
        val request = Request.Builder().url("https://www.app-site.example/static/word/reply.json").build()
        thread {
            try {
                val body = mOkHttpClient.newCall(request).execute().body?.string()
                body?.let {
                    val bean = Gson().fromJson<SensitiveBean>(it, SensitiveBean::class.java)
                    // Unlike getWord, this payload is not lowercased. It is parsed into a raw
                    // HashMap and then cast, unchecked, to a map of String to String.
                    val map = Gson().fromJson(Base64Util.decodeBase64(bean.data), HashMap::class.java)
                    SensitiveWordUtil.initWordTypeMap(map as HashMap<String, String>)
                    SpSensitiveWord.setWordsType2Init(true)
                }
            } catch (e: Exception) {
                // The exception message is logged before the stack trace is printed.
                KLog.e(e.message)
                e.printStackTrace()
            }
        }
    }

}
