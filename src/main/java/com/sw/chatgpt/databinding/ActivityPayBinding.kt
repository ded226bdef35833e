/*
 * Caches the pay screen's title, price and order id texts, two payment-method texts and a confirm
 * text, each found by id at construction.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sw.chatgpt.R

abstract class ActivityPayBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvPrice: TextView = root.findViewById(R.id.tv_price)
    val tvOrderId: TextView = root.findViewById(R.id.tv_order_id)
    /**
     * Both payment choices are plain TextViews, so any selected state between them has to be
     * tracked by the caller.
     */
    val tvWxPay: TextView = root.findViewById(R.id.tv_wx_pay)
    val tvAliPay: TextView = root.findViewById(R.id.tv_ali_pay)
    val tvPayConfirm: TextView = root.findViewById(R.id.tv_pay_confirm)
}

class ActivityPayBindingImpl(component: DataBindingComponent?, root: View) : ActivityPayBinding(component, root)
