/*
 * Shares the app name with a fixed tagline, plus the logo image, to one Umeng platform.
 * UmShareListener receives the activity and an optional success callback.
 */
package com.sw.chatgpt.util.share

import android.app.Activity
import android.content.Context
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.util.AppInfoUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

// 友盟分享：把应用的图文分享到指定平台
object UmSharePlug {
    /**
     * Returns the object itself, so calls through getInstance and direct calls reach the same
     * state.
     */
    fun getInstance() = this

    /**
     * The share starts at once; its outcome arrives through the listener set in setCallback.
     */
    fun share(activity: Activity, media: SHARE_MEDIA, success: () -> Unit = {}) {
        ShareAction(activity).setPlatform(media)
            .withText("${AppInfoUtils.getAppName(activity)}，你的AI智能助手")
            .withMedia(UMImage(activity, ConfigManager.getInstance().LOGO_RES_ID))
            .setCallback(UmShareListener(activity, success))
            .share()
    }

    // 获得存储权限后重新分享图片到 QQ
    fun shareQQPic(context: Context) = share(context as Activity, SHARE_MEDIA.QQ)
}
