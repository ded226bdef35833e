/*
 * Wires the settings screen's rows, looked up through the fragment's host activity, to their
 * actions. The constructor registers this one listener on every row. onViewClick then branches on
 * the clicked view's id. Most branches open another activity or a web page. The voice, clear-cache
 * and share rows open a dialog through DialogHelper, and the voice and clear-cache dialogs call
 * back into the fragment's binding or viewModel when confirmed. Keep the ids in init and in the
 * when in step, because a row missing from either list does nothing when tapped.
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
 * Holds the fragment this listener was built for. The fragment supplies the binding, viewModel,
 * startActivity helper and Context that the branches below rely on.
 */
class SettingFragmentListener(var context: SettingFragment) : OnFastClickListener() {
    /**
     * Views are found in the host activity's hierarchy, not the fragment's own view. If activity
     * is null, each safe call is skipped: no row gets a listener and no error is raised, so build
     * this only after the fragment is attached.
     */
    init {
        context.activity?.findViewById<TextView>(R.id.tv_user_center)?.setOnClickListener(this)
        context.activity?.findViewById<ConstraintLayout>(R.id.cl_change_voice)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_clear_cache)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_customer_server)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_user_agreement)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_privacy_policy)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_about_us)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_delete_user)?.setOnClickListener(this)
        context.activity?.findViewById<ConstraintLayout>(R.id.cl_sensitive_alert)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_feedback)?.setOnClickListener(this)
        context.activity?.findViewById<TextView>(R.id.tv_share)?.setOnClickListener(this)
    }

    /**
     * Picks the action by the clicked view's id. An id not listed here falls through the when and
     * does nothing.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.tv_user_center -> {
                context.startActivity(UserCenterActivity::class.java)
            }
            R.id.cl_change_voice -> {
                // The dialog reports a Boolean when confirmed. true writes the male-voice label
                // into tvVoice and false writes the female-voice label, so the label only changes
                // after a confirm.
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
                            // requireContext throws IllegalStateException if the fragment has been
                            // detached by the time the user confirms.
                            context.viewModel.deleteAll(context.requireContext())
                        }
                    })
                )
            }
            R.id.tv_customer_server -> {
                // The second argument joins app name, user name, membership label and user id with
                // colons. Status 1 gives the non-member label, 2 gives the member label, and any
                // other value, 0 or 3 for example, falls to the lifetime label. For example,
                // status 2 with name Tom and id 42 gives "App:Tom:会员:42". The user id also goes in
                // alone as the third argument.
                ChatCustomerServerHelper().startServer(
                    ConfigManager.getInstance().KF_ACCESS_ID,
                    "${AppInfoUtils.getAppName(context.requireContext())}:${SpUser.getUserInfo()
                        .name}:${if (SpUser.getStatus() == 1) "非会员" else if (SpUser.getStatus() == 2) "会员" else "终身会员"}:${SpUser.getUserInfo()
                        .userId}",
                    SpUser.getUserInfo().userId.toString()
                )
            }
            R.id.tv_user_agreement -> {
                // The agreement page is a fixed address. The privacy page below is instead read
                // from ConfigManager each time it is clicked.
                H5Activity.start(
                    context.requireContext(),
                    "http://www.host.example/static/html/ai_mzsm.html"
                )
            }
            R.id.tv_privacy_policy -> {
                H5Activity.start(
                    context.requireContext(),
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
