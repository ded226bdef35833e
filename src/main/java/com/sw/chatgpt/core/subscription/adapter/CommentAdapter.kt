/*
 * Binds one review per row: the head value is loaded rounded into the avatar, and name and content
 * are set as text. Every bind sets all three views, because rows are recycled.
 */
package com.sw.chatgpt.core.subscription.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.subscription.bean.AppraiseBean
import com.sw.chatgpt.util.ImageUtils

class CommentAdapter : BaseQuickAdapter<AppraiseBean.Item, BaseViewHolder>(R.layout.item_subscription_comment) {
    override fun convert(holder: BaseViewHolder, item: AppraiseBean.Item) {
        ImageUtils.loadRound(holder.getView(R.id.iv_comment_head), item.head)
        holder.setText(R.id.tv_comment_name, item.name).setText(R.id.tv_comment_content, item.content)
    }
}
