/*
 * Declares a binding over the root view with no cached children and 0 observed fields; its Impl
 * adds nothing.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityGuideBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityGuideBindingImpl(component: DataBindingComponent?, root: View) : ActivityGuideBinding(component, root)
