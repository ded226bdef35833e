/*
 * Exposes the settings fragment's single TextView, found by id once at construction; a missing or
 * mistyped view throws.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class FragmentSettingBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val tvVoice: TextView = root.findViewById(R.id.tv_voice)
}

class FragmentSettingBindingImpl(component: DataBindingComponent?, root: View) : FragmentSettingBinding(component, root)
