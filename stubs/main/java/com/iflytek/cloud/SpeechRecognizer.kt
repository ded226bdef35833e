// Stand-in for iFlytek MSC speech recognition (device/cloud): the audio written to it is taken as UTF-8 text.
package com.iflytek.cloud

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONObject

interface RecognizerListener {
    fun onVolumeChanged(volume: Int, data: ByteArray?)
    fun onBeginOfSpeech()
    fun onEndOfSpeech()
    fun onResult(result: RecognizerResult?, isLast: Boolean)
    fun onError(error: SpeechError?)
    fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?)
}

class RecognizerResult(val resultString: String)

class SpeechRecognizer private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val audio = ByteArrayOutputStream()
    private var listener: RecognizerListener? = null
    val isListening: Boolean get() = listener != null

    fun startListening(l: RecognizerListener): Int {
        cancel()
        listener = l
        handler.post { l.onBeginOfSpeech() }
        return 0
    }

    fun writeAudio(data: ByteArray, start: Int, len: Int): Int {
        if (listener == null) return -1
        audio.write(data, start, len)
        return 0
    }

    fun stopListening() {
        val l = listener ?: return
        listener = null
        val text = audio.toString("UTF-8").trim()
        audio.reset()
        handler.post {
            l.onEndOfSpeech()
            // Gives one error or one final result; iFlytek's recognizer can send several partial
            // results before the last.
            if (text.isEmpty()) l.onError(SpeechError(10118, "您好像没有说话哦"))
            else l.onResult(RecognizerResult(JSONObject().put("ws", JSONArray().put(JSONObject()
                .put("cw", JSONArray().put(JSONObject().put("w", text))))).toString()), true)
        }
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        listener = null
        audio.reset()
    }

    companion object {
        private var last: SpeechRecognizer? = null

        @JvmStatic
        fun createRecognizer(context: Context, listener: InitListener?): SpeechRecognizer {
            if (listener != null) Handler(Looper.getMainLooper()).post { listener.onInit(0) }
            return SpeechRecognizer().also { last = it }
        }

        @JvmStatic
        fun getRecognizer(): SpeechRecognizer? = last
    }
}
