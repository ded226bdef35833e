/*
 * Fragment form of the settings screen. It refreshes the same voice label on each resume, and its
 * listener object is created one message-loop turn later through a post on the root view.
 */
package com.sw.chatgpt.core.setting

import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.chat.ChatVoiceHelper
import com.sw.chatgpt.databinding.FragmentSettingBinding

class SettingFragment : BaseMvvmFragment<FragmentSettingBinding, SettingViewModel>() {
    override fun getLayout() = R.layout.fragment_setting
    override fun initIntentData() {}
    override fun initView() {}
    override fun initData() {}

    override fun initResume() {
        binding.tvVoice.text = if (ChatVoiceHelper.isMale(requireContext())) "男声" else "女声"
    }

    override fun initListener() {
        // 监听器在宿主 Activity 中查找行，须等本页视图挂到窗口后再创建
        binding.root.post { SettingFragmentListener(this) }
    }
}
