/*
 * Declares a binding over the root view with no child lookups and no observed fields; the Impl
 * adds nothing.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityWxPayEntryBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityWxPayEntryBindingImpl(component: DataBindingComponent?, root: View) : ActivityWxPayEntryBinding(component, root)
