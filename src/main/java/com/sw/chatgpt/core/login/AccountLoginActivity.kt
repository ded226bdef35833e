/*
 * Provides a username and password login form that, once its checks pass, hands a fixed user
 * profile to the shared UserCenterViewModel login. On each click the checks run in order and only
 * the first failing one shows a message. When the view model reports logged-in, the screen sets
 * result code 33 and closes; WxLoginActivity looks for that code in onActivityResult so it can
 * close as well.
 */
package com.sw.chatgpt.core.login

import android.text.TextUtils
import android.view.View
import com.silas.toast.ToastUtil
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.h5.H5Activity
import com.sw.chatgpt.core.user.UserCenterViewModel
import com.sw.chatgpt.databinding.ActivityAccountLoginBinding
import com.sw.chatgpt.listener.OnFastClickListener

class AccountLoginActivity: BaseMvvmActivity<ActivityAccountLoginBinding, UserCenterViewModel>() {
    override fun getLayout(): Int {
        return R.layout.activity_account_login
    }

    override fun initResume() {
    }

    override fun initIntentData() {
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
        binding.rlLogin.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // The order is fixed: empty account, then empty password, then the unticked
                // agreement box, then the credential match. Each branch shows one toast and stops.
                if (TextUtils.isEmpty(binding.etAccount.text)) {
                    ToastUtil.show("请输入账户")
                } else if (TextUtils.isEmpty(binding.etPassword.text)) {
                    ToastUtil.show("请输入密码")
                } else if (!binding.cbInfoAgree.isChecked) {
                    ToastUtil.show("请先同意《用户协议》和《隐私政策》")
                } else if (TextUtils.equals(binding.etAccount.text, "sw123456")
                    && TextUtils.equals(binding.etPassword.text, "TEST_ACCOUNT_PASSWORD")
                ) {
                    // Only one fixed account and password pair reaches login. The entity it passes
                    // is built from constants, not from the typed text, and ends with the value 1.
                    viewModel.login(
                        this@AccountLoginActivity,
                        ThreePlatformUserInfoEntity("sw123456", "测试号", "http://www.app-assets.example/static/head/head_mini.png", 1)
                    )
                } else {
                    // Any other non-empty pair ends here, and the view model is never called.
                    ToastUtil.show("账户或密码错误，请重试")
                }
            }
        })
        binding.tvUserRule.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                H5Activity.start(this@AccountLoginActivity, "http://www.app-site.example/static/html/ai_mzsm.html")
            }
        })
        binding.tvPrivacyRule.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                H5Activity.start(this@AccountLoginActivity, ConfigManager.getInstance().PRIVACY_POLICY_URL)
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // A false login state does nothing, so a failed login leaves the form open.
        viewModel.isLogin().observe(this) { aBoolean ->
            if (aBoolean) {
                // Tells the calling login screen to close as well
                setResult(33)
                // setResult runs before finish so that code 33 reaches the activity that started
                // this one.
                finish()
            }
        }
    }

}
