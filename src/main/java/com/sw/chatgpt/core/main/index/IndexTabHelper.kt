/*
 * Links the home screen's TabLayout and ViewPager2 to IndexAdapter and gives each tab an inflated
 * layout with an icon and a label. The mediator creates tabs for the adapter's item count, so
 * getTabIcon and getTabText must cover the same positions as IndexAdapter's map, 0 and 1.
 */
package com.sw.chatgpt.core.main.index

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sw.chatgpt.R

class IndexTabHelper(private val activity: Fragment) {

    private var firstClick = false

    /**
     * Swiping is off, so pages change only through tab taps. The cache limit of 2 exceeds the
     * single neighbour of either page, so both pages stay created. smoothScroll false in
     * TabLayoutMediator makes a tap jump to its page without animation.
     */
    fun init(tab_layout: TabLayout, view_pager: ViewPager2) {
        //关闭滑动
        view_pager.isUserInputEnabled = false
        //缓存多个页面
        view_pager.offscreenPageLimit = 2
        //使用FragmentStateAdapter加载Fragment并添加
        view_pager.adapter = IndexAdapter(activity)
        //关联TabLayout
        TabLayoutMediator(tab_layout, view_pager, false, false) { tab, i ->
            tab.customView = getTabItemLayout(i)
        }.attach()

        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (!firstClick) {
                    firstClick = true
                }
            }

        })
    }

    private fun getTabItemLayout(i: Int): View {
        val parent: View = LayoutInflater.from(activity.requireContext()).inflate(R.layout.tab_layout_index, null)
        val icon = parent.findViewById<ImageView>(R.id.tab_image)
        val name = parent.findViewById<TextView>(R.id.tab_text)
        if (getTabIcon(i) != 0)
            icon?.setImageResource(getTabIcon(i))
        if (!TextUtils.isEmpty(getTabText(i)))
            name?.text = getTabText(i)
        return parent
    }

    @DrawableRes
    private fun getTabIcon(position: Int): Int {
        when (position) {
            0 -> return R.drawable.index_tab_tip
            1 -> return R.drawable.index_tab_tip
        }
        throw IndexOutOfBoundsException()
    }

    private fun getTabText(position: Int): String {
        when (position) {
            // Position 0 is labelled as questions and answers and position 1 as creation; any
            // other position throws.
            0 -> return "问答"
            1 -> return "创作"
        }
        throw IndexOutOfBoundsException()
    }

}
