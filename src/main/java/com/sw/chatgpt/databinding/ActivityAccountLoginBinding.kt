/*
 * Holds typed references to the login form's views, each found once by id under the root view
 * while the binding is constructed.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityAccountLoginBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * A missing id throws here, because findViewById's null result goes into a non-null property;
     * a view of another class fails the cast the same way.
     */
    val etAccount: EditText = root.findViewById(R.id.et_account)
    val etPassword: EditText = root.findViewById(R.id.et_password)
    val rlLogin: View = root.findViewById(R.id.rl_login)
    val cbInfoAgree: CheckBox = root.findViewById(R.id.cb_info_agree)
    val tvUserRule: TextView = root.findViewById(R.id.tv_user_rule)
    val tvPrivacyRule: TextView = root.findViewById(R.id.tv_privacy_rule)
}

class ActivityAccountLoginBindingImpl(component: DataBindingComponent?, root: View) : ActivityAccountLoginBinding(component, root)
