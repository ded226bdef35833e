/*
 * The top create tab. On start it asks the view model for create types. Once a non-null result
 * with a non-empty list arrives, it hands that result, the tab layout and the view pager to
 * CreateTabHelper. A null or empty result builds nothing.
 */
package com.sw.chatgpt.core.main.create

import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.CreateViewModel
import com.sw.chatgpt.core.main.create.tab.CreateTabHelper
import com.sw.chatgpt.databinding.FragmentCreateBinding

class CreateFragment : BaseMvvmFragment<FragmentCreateBinding, CreateViewModel>() {
    override fun getLayout() = R.layout.fragment_create
    override fun initIntentData() {}
    override fun initView() {}
    override fun initData() = viewModel.getAICreateTypes()
    override fun initResume() {}
    override fun initListener() {}

    override fun initResponseListener() {
        viewModel.getAICreateTypeResult.observe(viewLifecycleOwner) {
            if (it != null && it.list.isNotEmpty()) CreateTabHelper(this, it).init(binding.tabLayout, binding.viewPager)
        }
    }
}
