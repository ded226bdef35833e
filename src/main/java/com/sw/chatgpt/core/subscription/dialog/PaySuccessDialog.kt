/*
 * Shows the payment-success text with the plan title appended: title VIP gives 支付成功，您已开通VIP. The
 * button closes the dialog.
 */
package com.sw.chatgpt.core.subscription.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R

class PaySuccessDialog(private val title: String) : DialogFragment(R.layout.dialog_pay_success) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_content).text = "支付成功，您已开通$title"
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }
}
