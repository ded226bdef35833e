/*
 * Binds the membership plan rows. The selected item gets the view's selected state and a yellow
 * price, and the others get a white price. The tip is hidden unless showTip is set. Prices are
 * prefixed with ¥, so oldMoney "30" shows ¥30 with a strike-through.
 */
package com.sw.chatgpt.core.subscription.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sw.chatgpt.R
import com.sw.chatgpt.core.subscription.bean.VIPBean

class VipAdapter(private val ctx: Context) : BaseQuickAdapter<VIPBean.Item, BaseViewHolder>(R.layout.item_vip) {
    override fun convert(holder: BaseViewHolder, item: VIPBean.Item) {
        holder.itemView.isSelected = item.select
        holder.setText(R.id.tv_vip_title, item.title)
            .setText(R.id.tv_vip_price, "¥${item.money}")
            .setText(R.id.tv_vip_old_price, "¥${item.oldMoney}")
            .setText(R.id.tv_vip_day_money, item.dayMoney)
            .setGone(R.id.tv_vip_tip, !item.showTip)
            .setTextColor(R.id.tv_vip_price, ContextCompat.getColor(ctx, if (item.select) R.color.yellow_FFEF62 else R.color.white))
        // Replaces the paint's whole flag set with strike-through. This runs on every bind,
        // because recycled rows keep their paint.
        holder.getView<TextView>(R.id.tv_vip_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
