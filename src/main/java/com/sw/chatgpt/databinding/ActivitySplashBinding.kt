/*
 * Declares a binding over the root view that holds no children and observes no fields; its Impl
 * adds nothing.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivitySplashBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivitySplashBindingImpl(component: DataBindingComponent?, root: View) : ActivitySplashBinding(component, root)
