/*
 * Binds chat rows to one layout in which user text, AI text, copy icon, check mark, speaking
 * animation and lock are shown or hidden per row. A full bind sets every part; a bind with
 * payloads redraws only the parts whose view ids are passed, so notifying with R.id.tv_ai_content
 * refreshes a streamed answer without rebinding the whole row. Clicks on the four listed child
 * views go to the adapter's child-click listener.
 */
package com.sw.chatgpt.core.chat.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.data.bean.ChatAIInfoBean

// lock: answers of non-members show the lock that leads to the subscription page.
class ChatAdapter(context: Context, private val lock: Boolean) :
    BaseQuickAdapter<ChatAIInfoBean, BaseViewHolder>(R.layout.item_chat_ai_info) {

    interface PopItemClickListener {
        fun copy(content: String)
        fun speak(position: Int, content: String)
        fun delete(position: Int)
        fun multipleChoice()
        fun askAgain(position: Int)
    }

    var popItemClickListener: PopItemClickListener? = null
        private set

    init {
        addChildClickViewIds(R.id.svga_speech, R.id.iv_copy, R.id.iv_check, R.id.cl_lock)
    }

    fun setOnPopItemClickListener(listener: PopItemClickListener) {
        popItemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ChatAIInfoBean) {
        holder.setGone(R.id.tv_user_content, item.isAi)
            .setText(R.id.tv_user_content, item.content)
            .setGone(R.id.iv_copy, !item.isAi || item.isThinking)
            .setGone(R.id.cl_lock, !(lock && item.isAi && SpUser.getStatus() == 1))
        bind(holder, item, R.id.tv_ai_content)
        bind(holder, item, R.id.iv_check)
        bind(holder, item, R.id.svga_speech)
    }

    override fun convert(holder: BaseViewHolder, item: ChatAIInfoBean, payloads: List<Any>) {
        // Ids that bind does not handle are ignored, so other payloads change nothing.
        payloads.forEach { bind(holder, item, it) }
    }

    // The part of a row that a payload names.
    private fun bind(holder: BaseViewHolder, item: ChatAIInfoBean, part: Any) {
        when (part) {
            R.id.tv_ai_content -> holder.setGone(R.id.tv_ai_content, !item.isAi)
                .setText(R.id.tv_ai_content, if (item.isThinking) "正在思考中..." else item.content)
            R.id.iv_check -> holder.setGone(R.id.iv_check, !item.isShowCheck).getView<View>(R.id.iv_check).isSelected = item.isCheck
            // A speaking row keeps the animation visible even when it would otherwise hide, e.g.
            // while it is still thinking or cannot speak.
            R.id.svga_speech -> holder.setGone(R.id.svga_speech, !(item.isAi && item.canSpeaking && !item.isThinking) && !item.speaking)
                .getView<View>(R.id.svga_speech).isSelected = item.speaking
        }
    }
}
