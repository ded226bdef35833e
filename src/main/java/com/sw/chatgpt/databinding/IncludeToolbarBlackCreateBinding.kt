/*
 * Binds a toolbar with back and title TextViews using the same ids as the other toolbar binding,
 * but searching only the view it is given.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class IncludeToolbarBlackCreateBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val ivBack: TextView = root.findViewById(R.id.iv_back)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
}

class IncludeToolbarBlackCreateBindingImpl(component: DataBindingComponent?, root: View) : IncludeToolbarBlackCreateBinding(component, root)
