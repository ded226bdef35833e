/*
 * Holds the main screen's tab layout, ViewPager2 and tab container, resolved once by id from the
 * root view when constructed.
 */
package com.sw.chatgpt.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sw.chatgpt.R

abstract class ActivityMainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Nothing here links the tabs to the pager's pages; any pairing has to be set up by whoever
     * uses this binding.
     */
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val mainViewPager: ViewPager2 = root.findViewById(R.id.main_view_pager)
    val clTab: ConstraintLayout = root.findViewById(R.id.cl_tab)
}

class ActivityMainBindingImpl(component: DataBindingComponent?, root: View) : ActivityMainBinding(component, root)
