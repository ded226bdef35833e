/*
 * Binds the root view with no child lookups and 0 observed fields; the Impl subclass only forwards
 * its constructor arguments.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivitySearchBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivitySearchBindingImpl(component: DataBindingComponent?, root: View) : ActivitySearchBinding(component, root)
