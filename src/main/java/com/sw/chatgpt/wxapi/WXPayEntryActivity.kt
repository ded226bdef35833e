package com.sw.chatgpt.wxapi

import android.content.Intent
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.databinding.ActivityWxPayEntryBinding
import com.sw.chatgpt.event.PayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结果回调页：WeChat calls this class (its package and name are fixed by the SDK) with the
 * pay result, which is handed on as PayEvent to the screen that sent the PayReq.
 */
class WXPayEntryActivity : BaseMvvmActivity<ActivityWxPayEntryBinding, BaseViewModel>(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun getLayout(): Int = R.layout.activity_wx_pay_entry

    override fun initIntentData() {}

    override fun initView() {}

    override fun initData() {
        api = WXAPIFactory.createWXAPI(this, ConfigManager.getInstance().getWECHAT_APP_ID())
        handle(intent)
    }

    override fun initResume() {}

    override fun initListener() {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    // An intent that is not WeChat's closes the screen.
    private fun handle(intent: Intent) {
        if (api?.handleIntent(intent, this) != true) finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) EventBusHelper.post(PayEvent())
        finish()
    }
}
