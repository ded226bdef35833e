/*
 * A two-button dialog that tells the listener which button was pressed, onCancel or onConfirm,
 * before closing. The layout comes from the constructor, and the buttons are wired in
 * onViewCreated.
 */
package com.sw.chatgpt.core.subscription.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.OppositeListener

class ExitSubscriptionDialog : DialogFragment(R.layout.dialog_exit_subscription) {
    private var listener: OppositeListener? = null

    /**
     * Returns this for chaining; with no listener set, both buttons just close.
     */
    fun setListener(l: OppositeListener): ExitSubscriptionDialog {
        listener = l
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }
}
