// Stand-in for Umeng share: hands the text/image to the platform's installed app via ACTION_SEND.
package com.umeng.socialize

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

interface UMShareListener {
    fun onStart(platform: SHARE_MEDIA)
    fun onResult(platform: SHARE_MEDIA)
    fun onError(platform: SHARE_MEDIA, t: Throwable)
    fun onCancel(platform: SHARE_MEDIA)
}

class ShareAction(private val activity: Activity) {
    private var platform = SHARE_MEDIA.WEIXIN
    private var text: String? = null
    private var image: UMImage? = null
    private var callback: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }
    fun withText(text: String) = apply { this.text = text }
    fun withMedia(image: UMImage) = apply { this.image = image }
    fun setCallback(callback: UMShareListener) = apply { this.callback = callback }

    fun share() {
        val p = platform
        val qq = p == SHARE_MEDIA.QQ || p == SHARE_MEDIA.QZONE
        val pkg = if (qq) "com.tencent.mobileqq" else "com.tencent.mm"
        callback?.onStart(p)
        try {
            activity.packageManager.getPackageInfo(pkg, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            callback?.onError(p, Throwable("2008 错误信息：没有安装应用"))
            return
        }
        if (qq && image != null && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            callback?.onError(p, Throwable("[SQ10004]QQ图片存储失败"))
            return
        }
        val intent = Intent(Intent.ACTION_SEND).setPackage(pkg).setType(if (image != null) "image/*" else "text/plain")
        text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        image?.let { intent.putExtra(Intent.EXTRA_STREAM, it.uri) }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            callback?.onError(p, e)
            return
        }
        // onResult is called as soon as the share app opens, whatever the user then does, and
        // onCancel is never called. Umeng's ShareAction calls onResult or onCancel according to
        // the result the platform reports back.
        callback?.onResult(p)
    }
}
