/*
 * Declares a binding over the root view that caches no child views and observes 0 fields; the Impl
 * subclass adds nothing.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityCharacterListBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityCharacterListBindingImpl(component: DataBindingComponent?, root: View) : ActivityCharacterListBinding(component, root)
