/*
 * Binds an item's root view with no cached children and 0 observed fields; its Impl adds nothing.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemCustomerReplyBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemCustomerReplyBindingImpl(component: DataBindingComponent?, root: View) : ItemCustomerReplyBinding(component, root)
