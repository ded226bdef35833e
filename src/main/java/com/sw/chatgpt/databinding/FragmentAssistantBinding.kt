/*
 * Binds the fragment's root view without caching children or observing fields; the Impl subclass
 * only forwards arguments.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class FragmentAssistantBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class FragmentAssistantBindingImpl(component: DataBindingComponent?, root: View) : FragmentAssistantBinding(component, root)
