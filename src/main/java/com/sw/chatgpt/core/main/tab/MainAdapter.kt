/*
 * Fixes the main pager at two pages. Position 0 creates a TabFragmentsCreator and any other
 * position a SettingFragment, each time as a fresh fragment.
 */
package com.sw.chatgpt.core.main.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sw.chatgpt.core.setting.SettingFragment

// Page 0: home (IndexFragment), page 1: mine (SettingFragment).
class MainAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 2
    override fun createFragment(position: Int): Fragment = if (position == 0) TabFragmentsCreator() else SettingFragment()
}
