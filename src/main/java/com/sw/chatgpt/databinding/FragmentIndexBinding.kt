/*
 * Caches the index fragment's title container, tab layout and pager, two action texts and a
 * marquee container with its text, each found once by id from the root view.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sw.chatgpt.R

abstract class FragmentIndexBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val clChatTitle: ConstraintLayout = root.findViewById(R.id.cl_chat_title)
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val ivChatSubscribe: TextView = root.findViewById(R.id.iv_chat_subscribe)
    /**
     * Held as ConstraintLayout here while the chat fragment binding holds the same id as plain
     * View; each binding only checks the layout it is given.
     */
    val clChatMarquee: ConstraintLayout = root.findViewById(R.id.cl_chat_marquee)
    val tvMarquee: TextView = root.findViewById(R.id.tv_marquee)
    val ivChatService: TextView = root.findViewById(R.id.iv_chat_service)
}

class FragmentIndexBindingImpl(component: DataBindingComponent?, root: View) : FragmentIndexBinding(component, root)
