/*
 * Caches the chat fragment's twenty views: a nested scroll view and message list, the input field
 * with send, scan, switch and speech texts, title and action texts, a multi-select confirm and
 * cancel bar, an unpaid banner with a countdown text and a free-count text. All are resolved once
 * by id from the root view when the binding is constructed.
 */
package com.sw.chatgpt.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sw.chatgpt.R

abstract class FragmentChatBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val svMain: NestedScrollView = root.findViewById(R.id.sv_main)
    val rvChatMain: RecyclerView = root.findViewById(R.id.rv_chat_main)
    val etChatInfo: EditText = root.findViewById(R.id.et_chat_info)
    val tvChatTitle: TextView = root.findViewById(R.id.tv_chat_title)
    /**
     * These action views are held as TextViews, so the views at these ids must be TextViews or
     * subclasses, else construction throws.
     */
    val ivChatSubscribe: TextView = root.findViewById(R.id.iv_chat_subscribe)
    val ivChatService: TextView = root.findViewById(R.id.iv_chat_service)
    val ivChatSetting: TextView = root.findViewById(R.id.iv_chat_setting)
    val ivChatRefresh: TextView = root.findViewById(R.id.iv_chat_refresh)
    val clChatMarquee: View = root.findViewById(R.id.cl_chat_marquee)
    /**
     * Containers are held as plain View; visibility and clicks work on them directly, while
     * anything class-specific needs a cast.
     */
    val clChatEdit: View = root.findViewById(R.id.cl_chat_edit)
    val ivChatEditChange: TextView = root.findViewById(R.id.iv_chat_edit_change)
    val ivChatScan: TextView = root.findViewById(R.id.iv_chat_scan)
    val ivChatSend: TextView = root.findViewById(R.id.iv_chat_send)
    val tvChatSpeech: TextView = root.findViewById(R.id.tv_chat_speech)
    val clMultipleSelect: View = root.findViewById(R.id.cl_multiple_select)
    val tvMultipleSelectConfirm: TextView = root.findViewById(R.id.tv_multiple_select_confirm)
    val tvMultipleSelectCancel: TextView = root.findViewById(R.id.tv_multiple_select_cancel)
    val llUnPay: View = root.findViewById(R.id.ll_un_pay)
    val tvUnPayCountTime: TextView = root.findViewById(R.id.tv_un_pay_count_time)
    val tvFreeCount: TextView = root.findViewById(R.id.tv_free_count)
}

class FragmentChatBindingImpl(component: DataBindingComponent?, root: View) : FragmentChatBinding(component, root)
