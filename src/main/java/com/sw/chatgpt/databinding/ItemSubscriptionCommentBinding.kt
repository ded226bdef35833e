/*
 * Binds an item's root view without looking up children or observing fields; the Impl adds nothing
 * further.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemSubscriptionCommentBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemSubscriptionCommentBindingImpl(component: DataBindingComponent?, root: View) : ItemSubscriptionCommentBinding(component, root)
