/*
 * Binds an item's root view with no child lookups and 0 observed fields; the Impl only forwards
 * its arguments.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemAssistantTypeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemAssistantTypeBindingImpl(component: DataBindingComponent?, root: View) : ItemAssistantTypeBinding(component, root)
