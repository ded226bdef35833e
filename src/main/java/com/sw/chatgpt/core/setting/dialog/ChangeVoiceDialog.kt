/*
 * Lets the user pick the voice. The radio group starts on the stored choice, and cancel only
 * closes. Confirm stores the choice, then reports it to the optional listener, then closes.
 * Because the choice is stored before the callback runs, a listener that reads
 * ChatVoiceHelper.isMale sees the new value.
 */
package com.sw.chatgpt.core.setting.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.chat.ChatVoiceHelper
import com.sw.chatgpt.interface_.SingleParameterListener

class ChangeVoiceDialog : DialogFragment() {
    private var listener: SingleParameterListener<Boolean>? = null

    /**
     * Returns this, so creation, setListener and show can be chained.
     */
    fun setListener(l: SingleParameterListener<Boolean>): ChangeVoiceDialog {
        listener = l
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_change_voice, container, false).apply {
            val group = findViewById<RadioGroup>(R.id.rg_voice)
            group.check(if (ChatVoiceHelper.isMale(context)) R.id.rb_male else R.id.rb_female)
            findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
            findViewById<View>(R.id.tv_confirm).setOnClickListener {
                val male = group.checkedRadioButtonId == R.id.rb_male
                ChatVoiceHelper.saveVoice(context, male)
                listener?.onConfirm(male)
                dismiss()
            }
        }
}
