/*
 * Builds a fresh popup for one row on each call and shows it below the row's user text; entries
 * pass the row's data position or content to the adapter's listener.
 */
package com.sw.chatgpt.core.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.chat.adapter.ChatAdapter

// The long-press menu of a row; each entry hands over to the adapter's PopItemClickListener.
class ChatPopupWindowHelper(private val activity: BaseActivity, viewModel: ChatViewModel, private val multipleSelect: View) {

    fun initPopupWindow(adapter: ChatAdapter, position: Int) {
        if (multipleSelect.visibility == View.VISIBLE) return
        // Adapter positions count header views, so the data position is shifted: with one header,
        // data row 3 is adapter row 4. A row without a laid-out view shows no menu.
        val anchor = adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.tv_user_content) ?: return
        val bean = adapter.data[position]
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_chat, null)
        val pop = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val l = adapter.popItemClickListener
        // Each entry first dismisses the popup, then runs its action; with no listener set on the
        // adapter, every entry only closes the menu.
        fun entry(id: Int, action: () -> Unit) = view.findViewById<View>(id).setOnClickListener {
            pop.dismiss()
            action()
        }
        // The label follows the speaking flag as it is when the menu opens: stop while speaking,
        // read aloud otherwise.
        view.findViewById<TextView>(R.id.tv_pop_speak).text = if (bean.speaking) "停止" else "朗读"
        entry(R.id.tv_pop_copy) { l?.copy(bean.content) }
        entry(R.id.tv_pop_speak) { l?.speak(position, bean.content) }
        entry(R.id.tv_pop_delete) { l?.delete(position) }
        entry(R.id.tv_pop_multiple) { l?.multipleChoice() }
        entry(R.id.tv_pop_again) { l?.askAgain(position) }
        pop.showAsDropDown(anchor)
    }
}
