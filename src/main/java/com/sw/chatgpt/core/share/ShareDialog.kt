/*
 * A share sheet with four platform buttons, mapped from view ids to SHARE_MEDIA values. A tap
 * starts UmSharePlug's share for that platform and closes the dialog at once. The listener is
 * called from the share callback.
 */
package com.sw.chatgpt.core.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.share.UmSharePlug
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareDialog : DialogFragment() {
    private var listener: SingleListener? = null

    fun setListener(l: SingleListener): ShareDialog {
        listener = l
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_share, container, false).apply {
            mapOf(R.id.tv_share_wx to SHARE_MEDIA.WEIXIN, R.id.tv_share_circle to SHARE_MEDIA.WEIXIN_CIRCLE,
                R.id.tv_share_qq to SHARE_MEDIA.QQ, R.id.tv_share_qzone to SHARE_MEDIA.QZONE).forEach { (id, media) ->
                findViewById<View>(id).setOnClickListener {
                    // Captured before dismiss, so the callback, which may run after the dialog is
                    // gone, uses the listener that was set at tap time.
                    val l = listener
                    UmSharePlug.getInstance().share(requireActivity(), media) { l?.onConfirm() }
                    dismiss()
                }
            }
            findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        }
}
