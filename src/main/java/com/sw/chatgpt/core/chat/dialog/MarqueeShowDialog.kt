/*
 * Fetches the marquee lines from ChatService once its view exists and shows them one per line; the
 * close view dismisses it. A failed request closes it just like an empty or missing list.
 */
package com.sw.chatgpt.core.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.core.chat.ChatService
import com.sw.chatgpt.http.RetrofitUtils
import kotlinx.coroutines.launch

// Shows the marquee lines; closes itself when there are none.
class MarqueeShowDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_marquee_show, container, false).apply {
            findViewById<View>(R.id.tv_marquee_close).setOnClickListener { dismiss() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view's lifecycle, so the request is cancelled if the view is destroyed
        // before the reply comes.
        viewLifecycleOwner.lifecycleScope.launch {
            val list = try {
                RetrofitUtils.getService(ChatService::class.java).getChatMarquee(SpUser.getToken()).data?.list
            } catch (e: Exception) {
                null
            }
            // dismissAllowingStateLoss does not throw when the reply arrives after the state was
            // saved.
            if (list.isNullOrEmpty()) dismissAllowingStateLoss()
            else view.findViewById<TextView>(R.id.tv_marquee_content).text = list.joinToString("\n")
        }
    }
}
