/*
 * Chooses the synthesizer voice from a saved preference: the male voice is used only when the
 * caller does not ask for the default and the stored flag is true.
 */
package com.sw.chatgpt.core.chat

import android.content.Context
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechSynthesizer
import com.sw.chatgpt.MyApplication

// The speaking voice: male "xiaofeng" or female "xiaoyan" (the default), kept in preferences.
class ChatVoiceHelper {
    fun setVoice(synth: SpeechSynthesizer?, isDefault: Boolean) {
        synth?.setParameter(SpeechConstant.VOICE_NAME, if (!isDefault && isMale(MyApplication.instance)) "xiaofeng" else "xiaoyan")
    }

    companion object {
        private fun sp(context: Context) = context.getSharedPreferences("sp_voice", Context.MODE_PRIVATE)
        fun saveVoice(context: Context, male: Boolean) = sp(context).edit().putBoolean("male", male).apply()
        /**
         * Reads false until saveVoice has stored a value.
         */
        fun isMale(context: Context) = sp(context).getBoolean("male", false)
    }
}
