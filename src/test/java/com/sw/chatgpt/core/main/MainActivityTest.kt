package com.sw.chatgpt.core.main

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sw.chatgpt.R
import com.sw.chatgpt.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsHomeTabWithChatAndCreateTabs() {
        TestSupport.server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.idleUntil(1000) { false }
        val mainTabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(2, mainTabs.tabCount)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.main_view_pager).currentItem)
        val index = activity.supportFragmentManager.fragments.first { it.view?.findViewById<ViewPager2>(R.id.view_pager) != null }
        val indexTabs = index.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(2, indexTabs.tabCount)
    }
}
