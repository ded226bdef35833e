/*
 * Shows a login screen that starts a third-party platform authorization and passes the returned
 * user info to UserCenterViewModel.login. It finishes once the view model's login state turns
 * true. On the huawei channel with ads switched off, the toolbar also gets an entry that opens
 * AccountLoginActivity for a result with request code 33. onActivityResult closes this screen when
 * that result comes back as 33, so both login paths end here. Both paths refuse to proceed until
 * the agreement box is ticked, and the two rule links open H5Activity pages.
 */
package com.sw.chatgpt.core.login

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformAuthListener
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.silas.umeng.login.UmThreePlatformAuthManager
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.utils.ChannelHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.h5.H5Activity
import com.sw.chatgpt.core.user.UserCenterViewModel
import com.sw.chatgpt.databinding.ActivityWxLoginBinding
import com.sw.chatgpt.listener.OnFastClickListener

class WxLoginActivity : BaseMvvmActivity<ActivityWxLoginBinding, UserCenterViewModel>() {

    override fun getLayout(): Int = R.layout.activity_wx_login

    override fun initResume() {
    }

    override fun initIntentData() {
    }

    override fun initView() {
        // The logo is set through findViewById rather than the binding, and its resource id comes
        // from ConfigManager.
        findViewById<ImageView>(R.id.iv_app_logo).setImageResource(ConfigManager.getInstance().LOGO_RES_ID)
        // The account login entry is added only when AdConfig.OPEN_AD is false and the channel
        // string equals "huawei". In every other case the toolbar's right text keeps its layout
        // defaults.
        if (!AdConfig.OPEN_AD && TextUtils.equals("huawei", ChannelHelper.channel)) {
            binding.toolbar.tvRight.visibility = View.VISIBLE
            binding.toolbar.tvRight.text = "账号登录"
            binding.toolbar.tvRight.setOnClickListener(object : OnFastClickListener() {
                override fun onViewClick(view: View) {
                    // Request code 33 must match the check in onActivityResult, and
                    // AccountLoginActivity must also return 33 as its result code.
                    startActivityForResult(
                        Intent(
                            this@WxLoginActivity,
                            AccountLoginActivity::class.java
                        ), 33
                    )
                }
            })
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        binding.rlWxLogin.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // No platform authorization starts unless the box is ticked.
                if (binding.cbInfoAgree.isChecked) {
                    // Login is requested with platform value 1. On success the user info goes to
                    // the view model, whose login state then triggers finish() in
                    // initResponseListener.
                    UmThreePlatformAuthManager(this@WxLoginActivity).login(
                        1,
                        object : ThreePlatformAuthListener {
                            override fun onSuccess(userInfo: ThreePlatformUserInfoEntity) {
                                viewModel.login(this@WxLoginActivity, userInfo)
                            }

                            override fun onError(msg: String?) {
                                // A failed authorization only shows the message, which may be
                                // null; nothing else changes.
                                ToastUtil.show(msg)
                            }
                        }
                    )
                } else {
                    ToastUtil.show("请先勾选《用户协议》和《隐私政策》")
                }
            }
        })
        binding.tvUserRule.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                H5Activity.start(this@WxLoginActivity, "http://www.app-site.example/static/html/ai_mzsm.html")
            }
        })
        binding.tvPrivacyRule.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                H5Activity.start(this@WxLoginActivity, ConfigManager.getInstance().PRIVACY_POLICY_URL)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.isLogin().observe(this) { aBoolean -> if (aBoolean) finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to a newly created auth manager, whatever its request
        // code, before the account login check runs.
        UmThreePlatformAuthManager(this@WxLoginActivity).onActivityResult(requestCode, resultCode, data)
        // Account login succeeded, so this screen is no longer needed
        if (requestCode == 33 && resultCode == 33) {
            finish()
        }
    }

}
