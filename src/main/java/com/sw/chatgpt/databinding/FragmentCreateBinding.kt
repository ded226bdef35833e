/*
 * Holds a TabLayout and a ViewPager2 from the fragment's root, each found once by id; nothing here
 * links the two.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sw.chatgpt.R

abstract class FragmentCreateBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
}

class FragmentCreateBindingImpl(component: DataBindingComponent?, root: View) : FragmentCreateBinding(component, root)
