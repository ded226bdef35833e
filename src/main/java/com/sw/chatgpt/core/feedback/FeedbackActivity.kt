/*
 * A feedback form that sends trimmed content and contact text through SettingViewModel.feedback
 * and closes once a result arrives. Empty content is refused with a toast, while contact may be
 * empty.
 */
package com.sw.chatgpt.core.feedback

import android.view.View
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.setting.SettingViewModel
import com.sw.chatgpt.databinding.ActivityFeedbackBinding
import com.sw.chatgpt.listener.OnFastClickListener

class FeedbackActivity : BaseMvvmActivity<ActivityFeedbackBinding, SettingViewModel>() {
    override fun getLayout() = R.layout.activity_feedback
    override fun initIntentData() {}
    override fun initView() {}
    override fun initData() {}
    override fun initResume() {}

    override fun initListener() {
        binding.tvSubmit.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Whitespace-only content counts as empty after the trim.
                val content = binding.etContent.text.toString().trim()
                if (content.isEmpty()) ToastUtil.show("请输入反馈内容")
                else viewModel.feedback(content, binding.etContact.text.toString().trim())
            }
        })
    }

    override fun initResponseListener() {
        // Any value posted to feedbackResult counts as success: the toast and finish do not look
        // at it.
        viewModel.feedbackResult.observe(this) {
            ToastUtil.show("提交成功，感谢您的反馈")
            finish()
        }
    }
}
