// Stand-in for iFlytek MSC speech synthesis (TTS device/cloud): "speaks" on the main looper, 50 ms per character.
package com.iflytek.cloud

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

fun interface InitListener {
    fun onInit(code: Int)
}

class SpeechError(val errorCode: Int, private val description: String) {
    fun getErrorDescription(): String = description
}

object SpeechConstant {
    const val VOICE_NAME = "voice_name"
}

interface SynthesizerListener {
    fun onSpeakBegin()
    fun onSpeakPaused()
    fun onSpeakResumed()
    fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?)
    fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int)
    fun onCompleted(error: SpeechError?)
    fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?)
}

class SpeechSynthesizer private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val params = HashMap<String, String?>()
    var isSpeaking = false
        private set

    fun setParameter(key: String, value: String?): Boolean {
        params[key] = value
        return true
    }

    fun getParameter(key: String): String? = params[key]

    fun startSpeaking(text: String, listener: SynthesizerListener): Int {
        stopSpeaking()
        isSpeaking = true
        val n = text.length
        handler.post { listener.onSpeakBegin() }
        // onBufferProgress is never called, whereas iFlytek's synthesizer reports buffering
        // progress while it synthesizes.
        for (i in 1..10) handler.postDelayed({ listener.onSpeakProgress(i * 10, 0, n * i / 10) }, n * 5L * i)
        handler.postDelayed({
            isSpeaking = false
            listener.onCompleted(null)
        }, n * 50L)
        return 0
    }

    fun stopSpeaking() {
        handler.removeCallbacksAndMessages(null)
        isSpeaking = false
    }

    fun destroy(): Boolean {
        stopSpeaking()
        return true
    }

    companion object {
        @JvmStatic
        fun createSynthesizer(context: Context, listener: InitListener?): SpeechSynthesizer {
            if (listener != null) Handler(Looper.getMainLooper()).post { listener.onInit(0) }
            return SpeechSynthesizer()
        }
    }
}
