/*
 * The type id travels in the fragment arguments from newInstance to initData, which requests that
 * type's items. The observed result replaces the adapter's rows. A row tap passes the item's id
 * and title to CreateDetailActivity.
 */
package com.sw.chatgpt.core.main.create.tab

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.CreateDetailActivity
import com.sw.chatgpt.core.create.CreateViewModel
import com.sw.chatgpt.core.main.create.bean.CreateBean
import com.sw.chatgpt.databinding.FragmentCreateListBinding

// One create type's items; a tap opens the detail form.
class CreateListFragment : BaseMvvmFragment<FragmentCreateListBinding, CreateViewModel>() {
    /**
     * Uses the platform's two-line list row: text1 shows the title and text2 the content.
     */
    private val adapter = object : BaseQuickAdapter<CreateBean.Item, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(holder: BaseViewHolder, item: CreateBean.Item) {
            holder.setText(android.R.id.text1, item.title).setText(android.R.id.text2, item.content)
        }
    }

    override fun getLayout() = R.layout.fragment_create_list
    override fun initIntentData() {}
    override fun initResume() {}

    override fun initView() {
        binding.rvCreateList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCreateList.adapter = adapter
    }

    /**
     * requireArguments throws if the fragment was built without arguments, so create it through
     * newInstance. A bundle missing the key yields type 0.
     */
    override fun initData() = viewModel.getAICreateListsByType(requireArguments().getInt(KEY_TYPE))

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            CreateDetailActivity.start(requireContext(), item.id, item.title.toString())
        }
    }

    override fun initResponseListener() {
        // A null result or a null list leaves the current rows in place. setList replaces the rows
        // rather than appending to them.
        viewModel.getAICreateListsByTypeResult.observe(viewLifecycleOwner) { it?.list?.let { list -> adapter.setList(list) } }
    }

    companion object {
        private const val KEY_TYPE = "key_create_type"
        /**
         * The type is stored in the arguments bundle, which the system restores when it re-creates
         * the fragment.
         */
        fun newInstance(type: Int) = CreateListFragment().apply { arguments = bundleOf(KEY_TYPE to type) }
    }
}
