/*
 * Binds a login screen with a nested toolbar binding, a login view, an agreement checkbox and user
 * and privacy rule texts, all found at construction.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityWxLoginBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val toolbar: IncludeToolbarBinding = IncludeToolbarBindingImpl(component, root.findViewById(R.id.toolbar))
    /**
     * Typed as plain View, so any view class with this id passes the cast.
     */
    val rlWxLogin: View = root.findViewById(R.id.rl_wx_login)
    val cbInfoAgree: CheckBox = root.findViewById(R.id.cb_info_agree)
    val tvUserRule: TextView = root.findViewById(R.id.tv_user_rule)
    val tvPrivacyRule: TextView = root.findViewById(R.id.tv_privacy_rule)
}

class ActivityWxLoginBindingImpl(component: DataBindingComponent?, root: View) : ActivityWxLoginBinding(component, root)
