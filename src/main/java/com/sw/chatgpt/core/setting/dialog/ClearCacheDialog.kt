/*
 * A confirmation dialog that clears nothing itself. Confirm calls the listener's onConfirm and
 * closes, and cancel just closes. With no listener set, confirm only closes.
 */
package com.sw.chatgpt.core.setting.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener

class ClearCacheDialog : DialogFragment() {
    private var listener: SingleListener? = null

    /**
     * Returns this for chaining. The listener lives only in this field, so a dialog re-created by
     * the system has none.
     */
    fun setListener(l: SingleListener): ClearCacheDialog {
        listener = l
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_clear_cache, container, false).apply {
            findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
            findViewById<View>(R.id.tv_confirm).setOnClickListener {
                listener?.onConfirm()
                dismiss()
            }
        }
}
