/*
 * Shows the dialog for a used-up daily free limit, whose button opens the subscription page; type
 * 2 names creation in the message and any other value names chat.
 */
package com.sw.chatgpt.core.chat

import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.core.chat.dialog.BannedAlertDialog
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.DialogHelper

object VIPDialogHelper {
    // type 1: chat, 2: create
    fun openVip(activity: BaseActivity?, type: Int) {
        // A null activity shows nothing.
        activity ?: return
        DialogHelper.show(activity, BannedAlertDialog("今日免费${if (type == 2) "创作" else "对话"}次数已用完，开通会员畅享无限次使用", "开通会员")
            .setListener(object : SingleListener {
                // The dialog has already dismissed itself when this runs.
                override fun onConfirm() = activity.startActivity(SubscriptionActivity::class.java)
            }))
    }
}
