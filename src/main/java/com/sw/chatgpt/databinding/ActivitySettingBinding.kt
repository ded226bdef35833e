/*
 * Exposes one TextView from the settings screen's root, looked up by id once; construction throws
 * if the id is absent or not a TextView.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivitySettingBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val tvVoice: TextView = root.findViewById(R.id.tv_voice)
}

class ActivitySettingBindingImpl(component: DataBindingComponent?, root: View) : ActivitySettingBinding(component, root)
