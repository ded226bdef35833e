/*
 * Caches a title text, a body text, a nested scroll view and rebuild, count and copy texts, each
 * resolved once by id from the root view at construction.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityCreateDetailShowBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val tvCreateShowTitleContent: TextView = root.findViewById(R.id.tv_create_show_title_content)
    val tvCreateShowContent: TextView = root.findViewById(R.id.tv_create_show_content)
    /**
     * Typed as NestedScrollView, so the view with this id must be one or a subclass, or the
     * constructor throws a cast error.
     */
    val nsvMain: NestedScrollView = root.findViewById(R.id.nsv_main)
    val tvCreateShowRebuild: TextView = root.findViewById(R.id.tv_create_show_rebuild)
    val tvCreateShowNum: TextView = root.findViewById(R.id.tv_create_show_num)
    val tvCreateShowCopy: TextView = root.findViewById(R.id.tv_create_show_copy)
}

class ActivityCreateDetailShowBindingImpl(component: DataBindingComponent?, root: View) : ActivityCreateDetailShowBinding(component, root)
