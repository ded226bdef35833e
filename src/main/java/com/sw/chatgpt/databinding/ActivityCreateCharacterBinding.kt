/*
 * Declares a binding for its root view that holds no child views and observes no fields; the Impl
 * subclass only forwards.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityCreateCharacterBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityCreateCharacterBindingImpl(component: DataBindingComponent?, root: View) : ActivityCreateCharacterBinding(component, root)
