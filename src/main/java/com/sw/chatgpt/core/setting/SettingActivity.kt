/*
 * The voice label is refreshed in initResume, so it shows 男声 (male) or 女声 (female) anew after
 * returning from a screen that changed the voice. Click handling is left to a SettingListener
 * built with this activity.
 */
package com.sw.chatgpt.core.setting

import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.chat.ChatVoiceHelper
import com.sw.chatgpt.databinding.ActivitySettingBinding

class SettingActivity : BaseMvvmActivity<ActivitySettingBinding, SettingViewModel>() {
    override fun getLayout() = R.layout.activity_setting
    override fun initIntentData() {}
    override fun initView() {}
    override fun initData() {}

    override fun initResume() {
        binding.tvVoice.text = if (ChatVoiceHelper.isMale(this)) "男声" else "女声"
    }

    override fun initListener() {
        SettingListener(this)
    }
}
