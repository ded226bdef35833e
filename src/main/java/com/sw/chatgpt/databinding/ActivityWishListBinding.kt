/*
 * Wraps the root view with no cached children and 0 observed fields; the Impl class only forwards
 * its arguments.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityWishListBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityWishListBindingImpl(component: DataBindingComponent?, root: View) : ActivityWishListBinding(component, root)
