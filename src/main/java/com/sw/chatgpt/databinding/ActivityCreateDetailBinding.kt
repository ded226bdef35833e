/*
 * Exposes a LinearLayout and a TextView from the root view, both found once during construction;
 * the Impl subclass adds nothing further.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityCreateDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The view at this id must be a LinearLayout or subclass, or construction throws.
     */
    val llCreateDetail: LinearLayout = root.findViewById(R.id.ll_create_detail)
    val tvCreateDetailGenerate: TextView = root.findViewById(R.id.tv_create_detail_generate)
}

class ActivityCreateDetailBindingImpl(component: DataBindingComponent?, root: View) : ActivityCreateDetailBinding(component, root)
