/*
 * Holds one LinearLayout from an item's root, found once by id; its child views get no fields
 * here, so they are reached through it.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ItemChatHeadBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val llHotQuestion: LinearLayout = root.findViewById(R.id.ll_hot_question)
}

class ItemChatHeadBindingImpl(component: DataBindingComponent?, root: View) : ItemChatHeadBinding(component, root)
