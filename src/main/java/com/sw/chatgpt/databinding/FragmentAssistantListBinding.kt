/*
 * Declares a bare binding over the root view: no child references, 0 observed fields, and an Impl
 * that adds nothing.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class FragmentAssistantListBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class FragmentAssistantListBindingImpl(component: DataBindingComponent?, root: View) : FragmentAssistantListBinding(component, root)
