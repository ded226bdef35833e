/*
 * Only confirm reaches the listener. Cancel closes without any callback, so no order query runs.
 */
package com.sw.chatgpt.core.subscription.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener

/** 从支付 SDK 返回后询问是否已完成支付，确认后查询订单 */
class PayDialog : DialogFragment(R.layout.dialog_pay) {
    private var listener: SingleListener? = null

    /**
     * Returns this, so the listener can be set in the same expression that shows the dialog.
     */
    fun setListener(l: SingleListener): PayDialog {
        listener = l
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }
}
