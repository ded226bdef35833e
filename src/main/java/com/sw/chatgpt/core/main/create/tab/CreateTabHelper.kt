/*
 * Builds the create screen's tab strip and pages from a CreateTypeBean, with one page and one
 * titled tab per list entry. init must be called once. It sets the adapter and attaches
 * TabLayoutMediator, which inflates a custom tab view for each position. It then registers a
 * listener so the selected tab gets bold text, tab_color and the select shape, while the others
 * turn normal, white and transparent.
 */
package com.sw.chatgpt.core.main.create.tab

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sw.chatgpt.R
import com.sw.chatgpt.core.main.create.CreateFragment
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean

class CreateTabHelper(private val fragment: CreateFragment, private val createTypes: CreateTypeBean) {
    fun init(tab_layout: TabLayout, view_pager: ViewPager2) {
        view_pager.isUserInputEnabled = true
        // Keeps every other page alive beside the current one; with four types the limit is 3, so
        // switching tabs never recreates a page.
        view_pager.offscreenPageLimit = createTypes.list.size - 1
        view_pager.adapter = CreateTypeAdapter(fragment.requireActivity(), createTypes)
        // The positional arguments are autoRefresh false, so tabs are built once from the current
        // adapter, and smoothScroll true, so tapping a tab animates the page change.
        TabLayoutMediator(tab_layout, view_pager, false, true) { tab, i ->
            tab.customView = getTabItemLayout(i)
        }.attach()
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabTextView(tab, true)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabTextView(tab, false)
            }
        })
        // The listener is added after attach, so tab 0's initial selection never reaches
        // onTabSelected; it is styled here by hand, which needs at least one entry in the list.
        updateTabTextView(tab_layout.getTabAt(0)!!, true)
    }

    private fun getTabItemLayout(i: Int): View {
        val parent: View = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.tab_layout_create, null)
        val name = parent.findViewById<TextView>(R.id.tab_name)
        // An empty title leaves the text from the inflated layout in place.
        if (!TextUtils.isEmpty(getTabText(i)))
            name?.text = getTabText(i)
        return parent
    }

    private fun getTabText(position: Int): String {
        return createTypes.list[position].title
    }

    /**
     * 当tabItem选中/取消选中的时候更新TextView的样式及背景
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        if (isSelect) {
            val tv = tab.customView?.findViewById<TextView>(R.id.tab_name)//获取tab上边的textView
            val view = tab.customView?.findViewById<View>(R.id.tab_view)//获取tab上边的背景view
            tv?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))//加粗
            tv?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.tab_color))//设置选中的字体颜色
            view?.setBackgroundResource(R.drawable.shape_tab_create_select)
        } else {
            val tv = tab.customView?.findViewById<TextView>(R.id.tab_name)//获取tab上边的textView
            val view = tab.customView?.findViewById<View>(R.id.tab_view)//获取tab上边的背景view
            tv?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))//不加粗
            tv?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))//没选中的字体颜色
            view?.setBackgroundResource(R.color.transparent)
        }
    }
}
