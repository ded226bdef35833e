/*
 * Binds the root view with no cached children and 0 observed fields; the Impl class only hands its
 * arguments upward.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityCreateRecordBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityCreateRecordBindingImpl(component: DataBindingComponent?, root: View) : ActivityCreateRecordBinding(component, root)
