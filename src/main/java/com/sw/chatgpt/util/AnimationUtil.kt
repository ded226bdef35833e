/*
 * Builds a one-turn rotation that calls back when it ends; the caller must still start it on a
 * view.
 */
package com.sw.chatgpt.util

import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.sw.chatgpt.interface_.SingleListener

object AnimationUtil {
    // One turn about the view's centre; the listener runs when it ends.
    fun rotate(listener: SingleListener): Animation =
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            // Lasts 800 ms; with no repeat set, onAnimationEnd fires once per run, so the
            // listener's onConfirm runs once each time it is started.
            duration = 800
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) = listener.onConfirm()
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
}
