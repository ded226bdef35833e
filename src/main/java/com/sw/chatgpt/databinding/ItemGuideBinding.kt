/*
 * Declares an item binding that caches no views and observes no fields; Impl only forwards.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemGuideBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ItemGuideBindingImpl(component: DataBindingComponent?, root: View) : ItemGuideBinding(component, root)
