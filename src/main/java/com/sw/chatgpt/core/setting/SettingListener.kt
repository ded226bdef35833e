/*
 * Binds the settings activity's rows to their actions. The constructor finds each row directly in
 * the activity and registers this listener. onViewClick then switches on the view id to open a
 * screen, a web page or a dialog. The voice and clear-cache dialogs write back into the activity's
 * binding or call its viewModel on confirm. The set of rows and actions matches the fragment-based
 * listener, with the activity passed wherever a Context is needed.
 */
package com.sw.chatgpt.core.setting

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.feedback.FeedbackActivity
import com.sw.chatgpt.core.h5.H5Activity
import com.sw.chatgpt.core.sensitive.SensitiveAlertActivity
import com.sw.chatgpt.core.setting.dialog.ChangeVoiceDialog
import com.sw.chatgpt.core.setting.dialog.ClearCacheDialog
import com.sw.chatgpt.core.share.ShareDialog
import com.sw.chatgpt.core.user.UserCenterActivity
import com.sw.chatgpt.core.withdraw.WithdrawAccountActivity
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.interface_.SingleParameterListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.AppInfoUtils
import com.sw.chatgpt.util.DialogHelper

/**
 * The activity this listener serves. It supplies the binding, viewModel, startActivity helper and
 * Context used by each branch.
 */
class SettingListener(var context: SettingActivity) : OnFastClickListener() {
    /**
     * No null check is made on the found views. If the current layout lacks any of these ids,
     * construction throws NullPointerException, so the content view must be set before this runs.
     */
    init {
        context.findViewById<TextView>(R.id.tv_user_center).setOnClickListener(this)
        context.findViewById<ConstraintLayout>(R.id.cl_change_voice).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_clear_cache).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_customer_server).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_about_us).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_delete_user).setOnClickListener(this)
        context.findViewById<ConstraintLayout>(R.id.cl_sensitive_alert).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)
        context.findViewById<TextView>(R.id.tv_share).setOnClickListener(this)
    }

    /**
     * Dispatches by view id. Ids outside this list are ignored.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.tv_user_center -> {
                context.startActivity(UserCenterActivity::class.java)
            }
            R.id.cl_change_voice -> {
                // On confirm, true sets the male-voice label in tvVoice and false sets the
                // female-voice label.
                DialogHelper.show(context,
                    ChangeVoiceDialog()
                        .setListener(object : SingleParameterListener<Boolean> {
                            override fun onConfirm(t: Boolean) {
                                if (t) {
                                    context.binding.tvVoice.text = "男声"
                                } else {
                                    context.binding.tvVoice.text = "女声"
                                }
                            }
                        })
                )
            }
            R.id.tv_clear_cache -> {
                DialogHelper.show(context,
                    ClearCacheDialog().setListener(object : SingleListener {
                        override fun onConfirm() {
                            // The activity itself is the Context handed to deleteAll, so this
                            // needs no attached-fragment check.
                            context.viewModel.deleteAll(context)
                        }
                    })
                )
            }
            R.id.tv_customer_server -> {
                // The user string is app name, user name, membership label and user id joined by
                // colons. Status 1 maps to the non-member label, 2 to the member label, and
                // everything else to the lifetime label. getUserInfo is read once per field.
                ChatCustomerServerHelper().startServer(
                    ConfigManager.getInstance().KF_ACCESS_ID,
                    "${AppInfoUtils.getAppName(context)}:${SpUser.getUserInfo()
                        .name}:${if (SpUser.getStatus() == 1) "非会员" else if (SpUser.getStatus() == 2) "会员" else "终身会员"}:${SpUser.getUserInfo()
                        .userId}",
                    SpUser.getUserInfo().userId.toString()
                )
            }
            R.id.tv_user_agreement -> {
                // Opens the agreement at a fixed address, while the privacy policy below uses the
                // URL configured in ConfigManager.
                H5Activity.start(
                    context,
                    "http://www.host.example/static/html/ai_mzsm.html"
                )
            }
            R.id.tv_privacy_policy -> {
                H5Activity.start(
                    context,
                    ConfigManager.getInstance().PRIVACY_POLICY_URL
                )
            }
            R.id.tv_about_us -> {
                context.startActivity(AboutUsActivity::class.java)
            }
            R.id.tv_delete_user -> {
                context.startActivity(WithdrawAccountActivity::class.java)
            }
            R.id.cl_sensitive_alert -> {
                context.startActivity(SensitiveAlertActivity::class.java)
            }
            R.id.tv_feedback -> {
                context.startActivity(FeedbackActivity::class.java)
            }
            R.id.tv_share -> {
                DialogHelper.show(context,
                    ShareDialog()
                        .setListener(object : SingleListener {
                            override fun onConfirm() {
                            }
                        })
                )
            }
        }
    }
}
