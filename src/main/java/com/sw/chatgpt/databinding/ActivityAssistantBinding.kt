/*
 * Binds the root view with no child references and 0 local fields to observe; the Impl class only
 * forwards its arguments.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityAssistantBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityAssistantBindingImpl(component: DataBindingComponent?, root: View) : ActivityAssistantBinding(component, root)
