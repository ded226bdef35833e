/*
 * Links the main screen's TabLayout to a ViewPager2 whose pages come from MainAdapter, and gives
 * each tab a custom view with an icon and a label. After init attaches the mediator, it calls
 * getTabItemLayout for each position, which reads getTabIcon and getTabText.
 */
package com.sw.chatgpt.core.main.tab

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.MainActivity

class MainTabHelper(private val activity: MainActivity) {

    private var firstClick = false

    fun init(tab_layout: TabLayout, view_pager: ViewPager2) {
            view_pager.run {
                // Swiping is turned off, so pages change only when a tab is selected.
                isUserInputEnabled = false
                offscreenPageLimit = 2
                adapter = MainAdapter(activity)
            }
            // The false arguments turn off automatic refresh on adapter changes and smooth
            // scrolling when a tab is picked.
            TabLayoutMediator(tab_layout, view_pager, false, false) { tab, position ->
                tab.customView = getTabItemLayout(position)
            }.attach()
            view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    if (!firstClick) {
                        firstClick = true
                    }
                }
            })
    }

    /**
     * The view is inflated without a parent so the tab can take it; a zero icon or empty text
     * leaves the layout's own image or text in place.
     */
    private fun getTabItemLayout(i: Int): View {
        val inflate =
            LayoutInflater.from(activity).inflate(R.layout.tab_layout_main, null)
        val tabItemImage = inflate.findViewById<ImageView>(R.id.tab_image)
        val tabItemText = inflate.findViewById<TextView>(R.id.tab_text)
        if (getTabIcon(i) != 0) {
            tabItemImage.setImageResource(getTabIcon(i))
        }
        if (!TextUtils.isEmpty(getTabText(i))) {
            tabItemText.text = getTabText(i)
        }
        return inflate
    }

    /**
     * Any position other than 0 or 1 throws IndexOutOfBoundsException, so a third tab would make
     * the mediator callback throw.
     */
    private fun getTabText(position: Int): String {
        return when (position) {
            0 -> "首页"
            1 -> "我的"
            else -> throw IndexOutOfBoundsException()
        }
    }

    private fun getTabIcon(position: Int): Int {
        return when (position) {
            0 -> R.drawable.main_tab_ai_index
            1 -> R.drawable.main_tab_ai_my
            else -> throw IndexOutOfBoundsException()
        }
    }

}
