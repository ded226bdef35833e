/*
 * Wraps the root view without looking up any children or observing fields; the Impl subclass just
 * forwards its two arguments.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityCustomerReplyBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityCustomerReplyBindingImpl(component: DataBindingComponent?, root: View) : ActivityCustomerReplyBinding(component, root)
