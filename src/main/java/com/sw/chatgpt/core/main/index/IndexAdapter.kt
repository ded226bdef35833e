/*
 * Supplies the two top-level pages to a ViewPager2: position 0 is a ChatFragment and position 1 a
 * CreateFragment, each built new whenever createFragment is called.
 */
package com.sw.chatgpt.core.main.index

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.chatgpt.core.main.chat.ChatFragment
import com.sw.chatgpt.core.main.create.CreateFragment

class IndexAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = tabFragmentsCreators.size // Tab 数量

    override fun createFragment(position: Int): Fragment {
        // Any position without a factory in the map throws.
        return tabFragmentsCreators[position]?.invoke() ?:
        throw IndexOutOfBoundsException()
    }

    private val tabFragmentsCreators:
            Map<Int, () -> BaseMvvmFragment<*, *>> = mapOf(
        0 to { ChatFragment() } ,
        1 to { CreateFragment() }
    )
}
