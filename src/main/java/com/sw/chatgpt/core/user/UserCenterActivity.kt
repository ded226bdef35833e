/*
 * A profile screen drawn from SpUser on every resume, so a login or payment saved elsewhere shows
 * on return.
 */
package com.sw.chatgpt.core.user

import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.databinding.ActivityUserCenterBinding
import com.sw.chatgpt.util.ImageUtils

class UserCenterActivity : BaseMvvmActivity<ActivityUserCenterBinding, UserCenterViewModel>() {
    override fun getLayout(): Int = R.layout.activity_user_center

    override fun initIntentData() {}

    override fun initView() {
        initTitle("个人中心")
    }

    override fun initData() {}

    override fun initResume() {
        val user = SpUser.getUserInfo()
        ImageUtils.loadRound(binding.ivUserHead, user.imgUrl)
        // A null name shows 未登录 (not logged in).
        binding.tvUserName.text = user.name ?: "未登录"
        binding.tvUserId.text = "ID:${user.userId}"
        // Status 2 shows the first ten characters of the stored expiry, or the whole string if it
        // is shorter. Status 3 shows lifetime member, and any other value shows non-member.
        binding.tvUserStatus.text = when (SpUser.getStatus()) {
            2 -> "VIP会员：" + SpUser.getOutDate().take(10) + "到期"
            3 -> "终身会员"
            else -> "非会员"
        }
    }

    override fun initListener() {
        binding.toolbar.ivBack.setOnClickListener { finish() }
    }
}
