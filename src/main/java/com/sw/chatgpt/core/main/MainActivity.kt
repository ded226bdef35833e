/*
 * Hosts the main tabbed screen. initView binds the tabs to the view pager, shows the marquee
 * dialog, sends ad platform activation and retention reports, and requests version info. initData
 * starts the two background word list downloads in MainViewModel. With useEventBus returning true,
 * two EventBus subscriptions react to app events: one hides or shows the tab bar during multiple
 * selection, and the other moves the pager and the selected tab to a requested position.
 */
package com.sw.chatgpt.core.main

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.sw.basiclib.advertisement.cache.SpRetained
import com.sw.basiclib.analysis.appstore.AppStoreTfHelper
import com.sw.basiclib.analysis.csj_active.CsjActivationAnalysisReportHelper
import com.sw.basiclib.analysis.ks_event.KsEventEnum
import com.sw.basiclib.analysis.ks_event.KsEventReportHelper
import com.sw.basiclib.analysis.tt_event.TtEventEnum
import com.sw.basiclib.analysis.tt_event.TtEventReportHelper
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.chat.dialog.MarqueeShowDialog
import com.sw.chatgpt.core.main.tab.MainTabHelper
import com.sw.chatgpt.core.update.UpdateViewModel
import com.sw.chatgpt.databinding.ActivityMainBinding
import com.sw.chatgpt.event.MultipleSelectEvent
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.util.DialogHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvvmActivity<ActivityMainBinding, MainViewModel>() {

    override fun getLayout(): Int = R.layout.activity_main

    override fun initResume() {
    }

    override fun initIntentData() {
    }

    override fun initView() {
        MainTabHelper(this@MainActivity).init(binding.tabLayout, binding.mainViewPager)
        DialogHelper.show(this@MainActivity, MarqueeShowDialog())
        initTF()
        // UpdateViewModel comes from a provider scoped to this activity, separate from the base
        // class viewModel.
        ViewModelProvider(this)[UpdateViewModel::class.java].getVersionInfo(this@MainActivity)
    }

    override fun initData() {
        // Both calls return at once, because each one does its network work on its own thread.
        viewModel.getWord()
        viewModel.getType2Word()
    }

    override fun initListener() {
    }

    // Reports activation, open and retention events to the ad platforms
    private fun initTF() {
        CsjActivationAnalysisReportHelper.reportActivation(this@MainActivity)
        AppStoreTfHelper.bindPlatform(this@MainActivity)
        // Each launch runs at most one branch of this chain. The next-day check comes first and
        // also reports to the TT and app store helpers. Otherwise register days 2 to 7, 14 and 30
        // each send their own KS event. For example, day 10 sends nothing here, and neither does
        // day 1 unless isRegisterSecondDay is true.
        if (SpRetained.isRegisterSecondDay()) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.RetainedNextDay)
            TtEventReportHelper.apiReport(this@MainActivity, TtEventEnum.RetainedNextDay)
            AppStoreTfHelper.reportRetainedNextDay(this@MainActivity)
        } else if (SpRetained.getRegisterDay() == 2) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained2Day)
        } else if (SpRetained.getRegisterDay() == 3) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained3Day)
        } else if (SpRetained.getRegisterDay() == 4) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained4Day)
        } else if (SpRetained.getRegisterDay() == 5) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained5Day)
        } else if (SpRetained.getRegisterDay() == 6) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained6Day)
        } else if (SpRetained.getRegisterDay() == 7) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained7Day)
        } else if (SpRetained.getRegisterDay() == 14) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained14Day)
        } else if (SpRetained.getRegisterDay() == 30) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained30Day)
        }
        // This 24-hour check is separate from the chain above, so it can fire on the same launch
        // as one of the day events.
        if (SpRetained.isRegister24H()) {
            KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.Retained24H)
        }
        // These open and active reports are sent on every initView call, with no condition.
        KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.OPEN_APP)
        TtEventReportHelper.apiReport(this@MainActivity, TtEventEnum.OpenApp)
        KsEventReportHelper.apiReport(this@MainActivity, KsEventEnum.ACTIVE)
    }

    override fun initResponseListener() {
        super.initResponseListener()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun useEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMultipleSelectEvent(event: MultipleSelectEvent) {
        // While multiple selection is shown, the whole tab container is gone; it becomes visible
        // again when isShow is false.
        if (event.isShow) {
            binding.clTab.visibility = View.GONE
        } else {
            binding.clTab.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPage(event: SwitchPageEvent) {
        // The pager index is one ahead of the tab index. For example, event position 0 shows pager
        // page 1 and selects tab 0.
        binding.mainViewPager.setCurrentItem(event.position + 1)
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(event.position))
    }

}
