/*
 * Wraps the root view in a ViewDataBinding with no child references or observed fields; the Impl
 * passes both arguments through.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityChatBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityChatBindingImpl(component: DataBindingComponent?, root: View) : ActivityChatBinding(component, root)
