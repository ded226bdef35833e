/*
 * The account-deletion screen, backed by SettingViewModel. It loads the notice text on start and
 * deletes only when the agreement box is checked. On success it toasts and closes, by which point
 * the view model has already cleared SpUser.
 */
package com.sw.chatgpt.core.withdraw

import android.view.View
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.setting.SettingViewModel
import com.sw.chatgpt.databinding.ActivityWithdrawBinding
import com.sw.chatgpt.listener.OnFastClickListener

class WithdrawAccountActivity : BaseMvvmActivity<ActivityWithdrawBinding, SettingViewModel>() {
    override fun getLayout() = R.layout.activity_withdraw
    override fun initIntentData() {}
    override fun initView() {}
    override fun initResume() {}

    override fun initData() {
        viewModel.getLogoutAccount()
    }

    override fun initListener() {
        binding.tvWithdraw.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // An unchecked box only toasts 请先阅读并同意注销协议 and sends nothing.
                if (binding.cbAgree.isChecked) viewModel.logoutAccount()
                else ToastUtil.show("请先阅读并同意注销协议")
            }
        })
    }

    override fun initResponseListener() {
        viewModel.logoutContentResult.observe(this) { binding.tvContent.text = it }
        // Any emitted value closes the screen; the view model only emits true.
        viewModel.logoutResult.observe(this) {
            ToastUtil.show("账号已注销")
            finish()
        }
    }
}
