/*
 * Fills a marquee TextView from a bean's list of lines, and hands a bean's list of image URLs to a
 * BarrageView.
 */
package com.sw.chatgpt.util

import android.view.View
import android.widget.TextView
import com.sw.chatgpt.core.chat.bean.ChatMarqueeBean
import com.sw.chatgpt.core.subscription.bean.RandomImgBean
import com.sw.chatgpt.view.barrage.BarrageView

object MarqueeHelper {
    // 多条滚动文字连成一行，TextView 需 singleLine + ellipsize="marquee"，选中后开始滚动
    fun initMarquee(bean: ChatMarqueeBean, view: View, textView: TextView) {
        val lines = bean.list.orEmpty()
        // Items are joined with six spaces so the scrolled pieces stay apart. The container is
        // hidden when the list is null or empty.
        textView.text = lines.joinToString("      ")
        textView.isSelected = true
        view.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
    }

    fun barrageData(bean: RandomImgBean, barrageView: BarrageView) = barrageView.setData(bean.list.orEmpty())
}
