/*
 * Binds the root view with no child references and no observed fields; the Impl only calls the
 * parent constructor.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityEditWishBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityEditWishBindingImpl(component: DataBindingComponent?, root: View) : ActivityEditWishBinding(component, root)
