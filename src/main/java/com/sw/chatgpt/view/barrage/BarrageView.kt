/*
 * Lays out one round avatar per URL in three rows. Each avatar moves from the screen's right edge
 * to just past its left edge in an endless 6-second loop, with start times spread across one loop.
 * Each child keeps its animator in its tag, and cancel reads those tags.
 */
package com.sw.chatgpt.view.barrage

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.sw.chatgpt.util.ImageUtils

/** 头像弹幕：三行头像从右向左循环滚动 */
class BarrageView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val size = (36 * resources.displayMetrics.density).toInt()

    fun setData(urls: List<String>) {
        // Animators are found only through the current children, so they must be cancelled before
        // removeAllViews drops them.
        cancel()
        removeAllViews()
        val width = resources.displayMetrics.widthPixels.toFloat()
        urls.forEachIndexed { i, url ->
            val iv = ImageView(context)
            // Rows repeat every three items, spaced 1.25 avatar sizes apart. At density 2, size is
            // 72 px and the tops are 0, 90 and 180.
            addView(iv, LayoutParams(size, size).apply { topMargin = i % 3 * size * 5 / 4 })
            ImageUtils.loadRound(iv, url)
            // Placing the avatar off screen first keeps it hidden during its start delay.
            iv.translationX = width
            iv.tag = ObjectAnimator.ofFloat(iv, "translationX", width, -size.toFloat()).apply {
                duration = 6000
                // Starts are spread evenly. With 4 URLs the delays are 0, 1500, 3000 and 4500 ms.
                startDelay = i * duration / urls.size
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    private fun cancel() {
        for (i in 0 until childCount) (getChildAt(i).tag as? ValueAnimator)?.cancel()
    }

    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }
}
