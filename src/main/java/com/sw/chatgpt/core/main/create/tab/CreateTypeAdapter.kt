/*
 * Pages the create types: one page per list entry. Page n holds a CreateListFragment for the id of
 * entry n, read from the held list on each call.
 */
package com.sw.chatgpt.core.main.create.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sw.chatgpt.core.main.create.bean.CreateTypeBean

class CreateTypeAdapter(activity: FragmentActivity, private val createTypes: CreateTypeBean) : FragmentStateAdapter(activity) {
    override fun getItemCount() = createTypes.list.size
    override fun createFragment(position: Int): Fragment = CreateListFragment.newInstance(createTypes.list[position].id)
}
