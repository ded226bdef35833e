/*
 * Exposes one RecyclerView found by id at construction; it shows nothing until given an adapter
 * and a layout manager.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sw.chatgpt.R

abstract class FragmentCreateListBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val rvCreateList: RecyclerView = root.findViewById(R.id.rv_create_list)
}

class FragmentCreateListBindingImpl(component: DataBindingComponent?, root: View) : FragmentCreateListBinding(component, root)
