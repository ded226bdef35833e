/*
 * Receives share-outcome callbacks from the Umeng social SDK and turns them into user feedback.
 * Success runs the caller's shareSuccess lambda, and errors are mapped to toasts by message text
 * and platform. One storage error instead asks for storage permissions and, if they are granted,
 * starts the QQ image share again.
 */
package com.sw.chatgpt.util.share

import android.Manifest
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.silas.log.KLog
import com.silas.toast.ToastUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yanzhenjie.permission.AndPermission

/**
 * 分享回调
 */
class UmShareListener(
    private val mContext: Context,
    var shareSuccess: () -> Unit = {},
) : UMShareListener {
    // Matched with contains, so surrounding text in the error message still matches; the platform
    // then picks the QQ or WeChat wording.
    private val SHARE_ERROR_NO_INSTALL_APP = "2008 错误信息：没有安装应用"
    // A message containing this substring leads to the permission request instead of a toast.
    private val SHARE_ERROR_NO_STORAGE_PERMISSION = "[SQ10004]QQ图片存储失败"

    /**
     * 分享成功的回调
     *
     * @param platform 平台类型
     */
    override fun onResult(platform: SHARE_MEDIA) {
        KLog.e("robin==  onResult")
        // The default lambda is empty, and being a var it can be replaced after construction.
        shareSuccess()
    }

    /**
     * 分享失败的回调
     *
     * @param platform 平台类型
     * @param t        错误原因
     */
    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        KLog.e("robin==onError==  ${t.message}")
        // isEmpty is true for both null and "", so the !! checks below only see a non-empty
        // message.
        if (TextUtils.isEmpty(t.message)) {
            ToastUtil.show("分享失败")
        } else if (t.message!!.contains(SHARE_ERROR_NO_INSTALL_APP)
            && (TextUtils.equals(platform.name, SHARE_MEDIA.QQ.name)
                    || TextUtils.equals(platform.name, SHARE_MEDIA.QZONE.name))
        ) {
            ToastUtil.show("没有安装QQ，分享失败")
        } else if (t.message!!.contains(SHARE_ERROR_NO_INSTALL_APP)
            && (TextUtils.equals(platform.name, SHARE_MEDIA.WEIXIN.name)
                    || TextUtils.equals(platform.name, SHARE_MEDIA.WEIXIN_CIRCLE.name))
        ) {
            // A not-installed error on any other platform falls through to the generic toast
            // showing the raw message.
            ToastUtil.show("没有安装微信，分享失败")
        } else if (t.message!!.contains(SHARE_ERROR_NO_STORAGE_PERMISSION)) {
            // QQ 图片存储失败时申请存储权限后重新分享
            requestPermissionByShareQQ()
        } else {
            ToastUtil.show("分享失败" + t.message)
        }
    }

    /**
     * 分享取消的回调
     *
     * @param platform 平台类型
     */
    override fun onCancel(platform: SHARE_MEDIA) {
    }

    // Start, like cancel, produces no feedback.
    override fun onStart(platform: SHARE_MEDIA) {
    }

    private fun requestPermissionByShareQQ() {
        // mContext must be an Activity here, or the cast throws.
        AndPermission.with(mContext as Activity)
            .runtime()
            .permission(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            .onGranted { UmSharePlug.getInstance().shareQQPic(mContext) }
            .onDenied { ToastUtil.show("QQ分享需要存储权限") }
            .start()
    }

}
