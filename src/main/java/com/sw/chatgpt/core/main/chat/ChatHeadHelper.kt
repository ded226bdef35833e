/*
 * Builds a header for the chat list from a list of question strings and installs it on the
 * fragment's adapter. Each string becomes a tappable bubble. A tap passes the string to
 * ChatInfoCheckHelper.checkEdit as both of its text arguments.
 */
package com.sw.chatgpt.core.main.chat

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.chat.ChatInfoCheckHelper
import com.sw.chatgpt.databinding.ItemChatHeadBinding
import com.sw.chatgpt.listener.OnFastClickListener

// The hot-question header of the chat list; a tap asks that question.
class ChatHeadHelper {
    fun initHotQuestionHeadView(fragment: ChatFragment, list: MutableList<String>) {
        // Inflated against rvChatMain with attachToParent false, so the layout params suit the
        // list, but the adapter, not the inflater, attaches the view.
        val head: ItemChatHeadBinding = DataBindingUtil.inflate(fragment.layoutInflater, R.layout.item_chat_head, fragment.binding.rvChatMain, false)
        // An empty list still installs the header, just with no bubbles in it.
        list.forEach { q ->
            head.llHotQuestion.addView(TextView(fragment.requireContext()).apply {
                text = q
                // -1 is the colour int 0xFFFFFFFF, opaque white. The padding and the 16 top margin
                // below are raw pixels, not dp.
                setTextColor(-1)
                setPadding(30, 20, 30, 20)
                setBackgroundResource(R.drawable.shape_chat_bubble_ai)
                setOnClickListener(object : OnFastClickListener() {
                    override fun onViewClick(view: View) =
                        ChatInfoCheckHelper(fragment.requireActivity() as BaseActivity, fragment.viewModel).checkEdit(-1, q, q)
                })
            }, LinearLayout.LayoutParams(-2, -2).apply { topMargin = 16 })
        }
        fragment.adapter.setHeaderView(head.root)
    }
}
