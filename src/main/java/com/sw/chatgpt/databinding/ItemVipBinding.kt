/*
 * Declares a bare item binding: no child views, 0 observed fields, and a forwarding Impl.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemVipBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemVipBindingImpl(component: DataBindingComponent?, root: View) : ItemVipBinding(component, root)
