/*
 * Watches a view's layout passes and tells a listener when the soft keyboard appears or goes away,
 * along with the height it covers.
 */
package com.sw.chatgpt.util

import android.content.Context
import android.graphics.Rect
import android.view.View

class SoftKeyboardHelper(private val context: Context) {
    interface SoftKeyboardListener {
        fun onSoftKeyboardShow(softKeyboardHeight: Int)
        fun onSoftKeyboardHide(softKeyboardHeight: Int)
    }

    // The keyboard counts as shown while it covers more than a quarter of the screen.
    fun setKeyboardListener(view: View?, listener: SoftKeyboardListener) {
        // shown lives in the listener's closure, so each registration keeps its own state. A
        // callback fires only when that state flips, not on every layout pass, and a null view
        // registers nothing.
        var shown = false
        view?.viewTreeObserver?.addOnGlobalLayoutListener {
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val screen = context.resources.displayMetrics.heightPixels
            // Covered height is the screen height minus the bottom of the visible frame. For
            // example, 2400 − 1500 = 900, which is more than 2400 / 4 = 600, so the keyboard
            // counts as shown.
            val h = screen - r.bottom
            if (h > screen / 4 != shown) {
                shown = !shown
                if (shown) listener.onSoftKeyboardShow(h) else listener.onSoftKeyboardHide(h)
            }
        }
    }
}
