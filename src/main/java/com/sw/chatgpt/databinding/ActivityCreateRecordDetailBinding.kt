/*
 * Declares a bare binding over the root view: no child lookups, no observed fields, and an Impl
 * that adds nothing.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ActivityCreateRecordDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0)

class ActivityCreateRecordDetailBindingImpl(component: DataBindingComponent?, root: View) : ActivityCreateRecordDetailBinding(component, root)
