/*
 * Declares a bare item binding over the root view: no cached children, no observed fields, nothing
 * added by Impl.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemAvatarBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemAvatarBindingImpl(component: DataBindingComponent?, root: View) : ItemAvatarBinding(component, root)
