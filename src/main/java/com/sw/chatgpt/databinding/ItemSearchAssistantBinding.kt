/*
 * Wraps an item's root view with no child lookups and no observed fields; the Impl subclass only
 * passes arguments upward.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemSearchAssistantBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemSearchAssistantBindingImpl(component: DataBindingComponent?, root: View) : ItemSearchAssistantBinding(component, root)
