/*
 * Holds the withdraw screen's content text, agreement checkbox and withdraw text, each resolved by
 * id once when the binding is created.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityWithdrawBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val tvContent: TextView = root.findViewById(R.id.tv_content)
    /**
     * Only the CheckBox is held; any rule tying the withdraw action to it being checked lives with
     * whoever reads isChecked.
     */
    val cbAgree: CheckBox = root.findViewById(R.id.cb_agree)
    val tvWithdraw: TextView = root.findViewById(R.id.tv_withdraw)
}

class ActivityWithdrawBindingImpl(component: DataBindingComponent?, root: View) : ActivityWithdrawBinding(component, root)
