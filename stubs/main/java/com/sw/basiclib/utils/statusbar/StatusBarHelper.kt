// Stand-in for the maker's base library status-bar helper: pads a fragment's title bar by the status bar.
package com.sw.basiclib.utils.statusbar

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.sw.basiclib.base.BaseActivity

object StatusBarHelper {
    fun initFragmentStatusBar(activity: BaseActivity, view: View) {
        val top = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(v.paddingLeft, top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
            insets
        }
        ViewCompat.requestApplyInsets(activity.window.decorView)
    }
}
