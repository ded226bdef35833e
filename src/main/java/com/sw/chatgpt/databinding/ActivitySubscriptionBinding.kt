/*
 * Gathers the subscription screen's views: a user info row, a barrage view, a top plan card with
 * price texts, a countdown text, two recycler views and a pay area with two payment texts, prices
 * and an unlock text. Every reference is resolved by id from the root view once, during
 * construction, in declaration order.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R
import com.sw.chatgpt.view.barrage.BarrageView

abstract class ActivitySubscriptionBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Declared as a TextView, so the view with this id must be a TextView or subclass, or the
     * constructor throws a cast error.
     */
    val ivSubscriptionBack: TextView = root.findViewById(R.id.iv_subscription_back)
    val ivSubscriptionUserIcon: ImageView = root.findViewById(R.id.iv_subscription_user_icon)
    val tvSubscriptionUserName: TextView = root.findViewById(R.id.tv_subscription_user_name)
    val tvSubscriptionUserOutTime: TextView = root.findViewById(R.id.tv_subscription_user_out_time)
    val ivSubscriptionVipIcon: ImageView = root.findViewById(R.id.iv_subscription_vip_icon)
    /**
     * BarrageView is only fetched here; nothing about it is configured by this binding.
     */
    val barrageView: BarrageView = root.findViewById(R.id.barrage_view)
    val clVipMainTop: View = root.findViewById(R.id.cl_vip_main_top)
    val tvVipTitleTop: TextView = root.findViewById(R.id.tv_vip_title_top)
    val tvVipPriceTop: TextView = root.findViewById(R.id.tv_vip_price_top)
    val tvVipOldPriceTop: TextView = root.findViewById(R.id.tv_vip_old_price_top)
    val tvVipDayMoneyTop: TextView = root.findViewById(R.id.tv_vip_day_money_top)
    /**
     * Kept as a plain View, so calls specific to its real class need a cast by the caller.
     */
    val svgaVipTip: View = root.findViewById(R.id.svga_vip_tip)
    val tvCountDown: TextView = root.findViewById(R.id.tv_count_down)
    /**
     * Both lists are only found here; each needs an adapter and a layout manager set before it
     * shows items.
     */
    val rvSubscriptionVipType: RecyclerView = root.findViewById(R.id.rv_subscription_vip_type)
    val rvSubscriptionComment: RecyclerView = root.findViewById(R.id.rv_subscription_comment)
    val clPay: View = root.findViewById(R.id.cl_pay)
    val tvSubscriptionWxPay: TextView = root.findViewById(R.id.tv_subscription_wx_pay)
    val tvSubscriptionAliPay: TextView = root.findViewById(R.id.tv_subscription_ali_pay)
    val tvPriceNow: TextView = root.findViewById(R.id.tv_price_now)
    val tvPriceOld: TextView = root.findViewById(R.id.tv_price_old)
    val tvSubscriptionUnlockVip: TextView = root.findViewById(R.id.tv_subscription_unlock_vip)
}

class ActivitySubscriptionBindingImpl(component: DataBindingComponent?, root: View) : ActivitySubscriptionBinding(component, root)
