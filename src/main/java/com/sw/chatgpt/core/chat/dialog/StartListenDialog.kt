/*
 * Runs one speech-recognition session for as long as the dialog is up. Recognition starts once the
 * view is created; every partial result is parsed and appended to one buffer, and the last result
 * closes the dialog and hands the whole text to the listener. An error shows its description and
 * closes the dialog without calling the listener. The dialog is registered on the default EventBus
 * from onCreate to onDestroy, where the recognizer is also cancelled.
 */
package com.sw.chatgpt.core.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.silas.toast.ToastUtil
import com.sw.chatgpt.R
import com.sw.chatgpt.event.StopListenEvent
import com.sw.chatgpt.interface_.SingleParameterListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Listens while shown; StopListenEvent ends the listening and the heard text goes to the listener.
class StartListenDialog : DialogFragment() {
    private var listener: SingleParameterListener<String>? = null
    private var recognizer: SpeechRecognizer? = null
    /**
     * Collects the words of all partial results of the session.
     */
    private val text = StringBuilder()

    fun setListener(l: SingleParameterListener<String>): StartListenDialog {
        listener = l
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the view exists, so a stop event is handled at any time while the
        // dialog lives.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_start_listen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recognizer = SpeechRecognizer.createRecognizer(requireContext()) {}
        recognizer?.startListening(object : RecognizerListener {
            override fun onVolumeChanged(volume: Int, data: ByteArray?) {}
            override fun onBeginOfSpeech() {}
            override fun onEndOfSpeech() {}
            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {}

            // resultString: {"ws":[{"cw":[{"w":"..."}]}, ...]}
            override fun onResult(result: RecognizerResult?, isLast: Boolean) {
                // Takes only the first candidate of each word: ws [{cw:[{w:"你"}]},{cw:[{w:"好"}]}]
                // appends 你好. A null result parses as an empty object and adds nothing.
                JsonParser.parseString(result?.resultString ?: "{}").asJsonObject.getAsJsonArray("ws")
                    ?.forEach { text.append(it.asJsonObject.getAsJsonArray("cw")[0].asJsonObject["w"].asString) }
                if (isLast) {
                    // Dismisses before delivering, so the listener sees the dialog already
                    // closing.
                    dismissAllowingStateLoss()
                    listener?.onConfirm(text.toString())
                }
            }

            override fun onError(error: SpeechError?) {
                ToastUtil.show(error?.getErrorDescription())
                dismissAllowingStateLoss()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopListenEvent(event: StopListenEvent) {
        // Stops capturing audio; the dialog then closes through onResult or onError.
        recognizer?.stopListening()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancel drops any session still running, so a dialog closed early ends recognition
        // without a result.
        recognizer?.cancel()
        super.onDestroy()
    }
}
