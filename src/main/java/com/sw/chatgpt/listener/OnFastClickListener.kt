/*
 * Debounces clicks before handing them to subclasses through onViewClick.
 */
package com.sw.chatgpt.listener

import android.os.SystemClock
import android.view.View

/** 防止快速重复点击：两次点击间隔不足 500ms 时忽略后一次 */
abstract class OnFastClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Ignored clicks leave lastClickTime unchanged, so the 500 ms counts from the last
        // accepted click: taps at 0, 300 and 600 ms pass only the first and third.
        if (lastClickTime != 0L && now - lastClickTime < 500) return
        lastClickTime = now
        onViewClick(v)
    }

    abstract fun onViewClick(view: View)
}
