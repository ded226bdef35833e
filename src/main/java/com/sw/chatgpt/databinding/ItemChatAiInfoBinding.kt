/*
 * Wraps an item's root view without child references or observed fields; the Impl subclass just
 * calls the parent.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemChatAiInfoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemChatAiInfoBindingImpl(component: DataBindingComponent?, root: View) : ItemChatAiInfoBinding(component, root)
