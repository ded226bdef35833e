/*
 * Hosts the home screen: a title bar above a two-page, tab-switched ViewPager2, plus a marquee
 * banner. The base class drives setup: initView configures the status bar and tabs, and
 * initListener wires the marquee, subscribe and service buttons. initData requests the marquee
 * text, and that result arrives through the LiveData observed in initResponseListener.
 */
package com.sw.chatgpt.core.main.index

import android.view.View
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.statusbar.StatusBarHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.dialog.MarqueeShowDialog
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.databinding.FragmentIndexBinding
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.AppInfoUtils
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.MarqueeHelper

class IndexFragment : BaseMvvmFragment<FragmentIndexBinding, IndexViewModel>() {
    override fun getLayout(): Int {
        return R.layout.fragment_index
    }

    override fun initData() {
        viewModel.getChatMarquee()
    }

    override fun initIntentData() {

    }

    override fun initView() {
        StatusBarHelper.initFragmentStatusBar(requireActivity() as BaseActivity, binding.clChatTitle)
        IndexTabHelper(this).init(binding.tabLayout, binding.viewPager)

        // With the flag off the subscribe button is hidden, so its click listener can never fire.
        if (!AdConfig.OPEN_WECHAT_AND_AD) {
            binding.ivChatSubscribe.visibility = View.GONE
        }
    }

    override fun initListener() {
        binding.clChatMarquee.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(v: View) {
                DialogHelper.show(this@IndexFragment, MarqueeShowDialog())
            }

        })
        binding.ivChatSubscribe.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(v: View) {
                startActivity(SubscriptionActivity::class.java)
            }
        })
        binding.ivChatService.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(v: View) {
                // The second argument joins app name, user name, membership label and user id with
                // colons. Status 1 gives 非会员 (non-member), 2 gives 会员 (member), and anything else
                // gives 终身会员 (lifetime member). So a member named u with id 7 yields App:u:会员:7.
                ChatCustomerServerHelper().startServer(
                    ConfigManager.getInstance().KF_ACCESS_ID,
                    "${AppInfoUtils.getAppName(requireContext())}:${SpUser.getUserInfo().name}:${if (SpUser.getStatus() == 1) "非会员" else if (SpUser.getStatus() == 2) "会员" else "终身会员"}:${SpUser.getUserInfo().userId}",
                    SpUser.getUserInfo().userId.toString()
                )
            }
        })
    }

    override fun initResponseListener() {
        viewModel.getChatMarqueeResult.observe(this) {
            // Null results are skipped, so the marquee is only set up once real data arrives.
            it?.let {
                MarqueeHelper.initMarquee(it, binding.clChatMarquee, binding.tvMarquee)
            }
        }
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun initResume() {
        
    }
}
