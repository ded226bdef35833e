/*
 * Shows a pending order passed in through the launching Intent and lets the user pay it with
 * WeChat or Alipay, chosen by the order's pay type. A confirm click asks the view model to create
 * an order of that kind. The observed result is kept in a field and handed to the matching payment
 * SDK. Alipay runs on a worker thread and reports back through a main-thread Handler, while the
 * WeChat outcome arrives as an EventBus PayEvent. In both cases a PayDialog lets the user ask the
 * view model to query the order, and a non-null query result shows a success dialog and closes the
 * screen.
 */
package com.sw.chatgpt.core.pay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.bean.LoginBean
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.bean.UnPayBean
import com.sw.chatgpt.core.subscription.PayResult
import com.sw.chatgpt.core.subscription.SubscriptionViewModel
import com.sw.chatgpt.core.subscription.bean.AliOrderBean
import com.sw.chatgpt.core.subscription.bean.WXOrderBean
import com.sw.chatgpt.core.subscription.dialog.PayDialog
import com.sw.chatgpt.core.subscription.dialog.PaySuccessDialog
import com.sw.chatgpt.databinding.ActivityPayBinding
import com.sw.chatgpt.event.PayEvent
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DialogHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseMvvmActivity<ActivityPayBinding, SubscriptionViewModel>() {

    companion object {

        private const val PAY_BEAN = "PAY_BEAN"
        @JvmStatic
        fun start(context: Activity, bean: UnPayBean) {
            context.startActivity(
                Intent(context, PayActivity::class.java).putExtra(PAY_BEAN, bean)
            )
        }

    }

    private var bean: UnPayBean? = null
    override fun initIntentData() {
        // bean stays null when the extra is absent, so the screen shows a toast and finishes.
        bean = intent.getSerializableExtra(PAY_BEAN) as UnPayBean?
        if (bean == null) {
            ToastUtil.show("订单获取失败，请稍后重试")
            finish()
        }
    }

    private var api: IWXAPI? = null
    override fun initData() {
        // The same configured app id creates the API and registers the app, and doWXPay sends its
        // request through this instance.
        api = WXAPIFactory.createWXAPI(this, ConfigManager.getInstance().getWECHAT_APP_ID(), true)
        api!!.registerApp(ConfigManager.getInstance().getWECHAT_APP_ID())
    }

    override fun initView() {
        binding.tvTitle.text = bean?.title
        binding.tvPrice.text = "￥${bean?.price}"
        binding.tvOrderId.text = "订单号:${bean?.orderId}"

        // A payType of 1 selects WeChat. Any other value, including a null bean, shows the Alipay
        // label, matching the branch taken on confirm.
        if (bean?.payType == 1) {
            binding.tvWxPay.visibility = View.VISIBLE
            binding.tvAliPay.visibility = View.INVISIBLE
        } else {
            binding.tvWxPay.visibility = View.INVISIBLE
            binding.tvAliPay.visibility = View.VISIBLE
        }
    }

    override fun initResume() {
    }

    override fun initListener() {
        binding.tvPayConfirm.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(v: View) {
                // The view model receives the order's type, not its orderId.
                val isWxPay = bean != null && bean!!.payType == 1
                if (isWxPay) {
                    viewModel.createWxOrder(bean?.type!!)
                } else {
                    viewModel.createAliOrder(bean?.type!!)
                }
            }

        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.createWxOrderResult.observe(this) { wxOrder ->
            wxOrder?.run {
                // The order is kept so onPayEvent can later query it by its prepayId.
                this@PayActivity.wxOrder = wxOrder
                doWXPay(wxOrder)
            }
        }

        viewModel.createAliOrderResult.observe(this) { aliOrder ->
            aliOrder?.run {
                // The order is kept so the Handler's confirm step can later query it by its
                // orderId.
                this@PayActivity.aliOrder = aliOrder
                doAliPay(aliOrder)
            }
        }

        viewModel.queryWxOrderResult.observe(this) { bean: LoginBean? ->
            bean?.run {
                // Both query results end the same way: a success dialog titled with the order's
                // title, then finish.
                DialogHelper.show(this@PayActivity, PaySuccessDialog(this@PayActivity.bean?.title!!))
                finish()
            }
        }
        viewModel.queryAlipayOrderResult.observe(this) { bean: LoginBean? ->
            bean?.run {
                DialogHelper.show(this@PayActivity, PaySuccessDialog(this@PayActivity.bean?.title!!))
                finish()
            }
        }
    }

    private var wxOrder: WXOrderBean? = null
    /**
     * nonceStr, prepayId, timestamp and sign come from the server order, appId and partnerId come
     * from ConfigManager, and the package value is fixed. sendReq only hands off to WeChat, and
     * the outcome comes back later as a PayEvent.
     */
    private fun doWXPay(data: WXOrderBean) {
        val request = PayReq()
        request.appId = ConfigManager.getInstance().getWECHAT_APP_ID()
        request.nonceStr = data.nonceStr
        request.partnerId = ConfigManager.getInstance().getPARTNER_ID()
        request.prepayId = data.prepayId
        request.packageValue = "Sign=WXPay"
        request.timeStamp = data.timestamp.toString()
        request.sign = data.sign
        api?.sendReq(request)
    }

    private var aliOrder: AliOrderBean? = null
    private fun doAliPay(data: AliOrderBean) {
        // payV2 blocks while the Alipay flow runs, so it is called off the main thread and its
        // result map is posted to mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(data.orderStr, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private val SDK_PAY_FLAG = 1
    /**
     * A Handler built with no Looper binds to the creating thread. Activities are constructed on
     * the main thread, so handleMessage can touch the UI.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    val resultStatus: String = payResult.resultStatus
                    // Only a resultStatus of exactly "9000" opens the query dialog. Any other
                    // status ends here with no message.
                    if (TextUtils.equals(resultStatus, "9000")) {

                        DialogHelper.show(
                            this@PayActivity,
                            PayDialog().setListener(object : SingleListener {
                                override fun onConfirm() {
                                    viewModel.queryAlipayOrder(aliOrder?.orderId!!)
                                }
                            })
                        )
                    }
                }

                else -> {}
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_pay
    }


    /**
     * Returning true opts this screen into EventBus delivery, which onPayEvent depends on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        // The event's contents are not read. It only acts if a WeChat order was created on this
        // screen, and otherwise it is ignored.
        if (wxOrder != null) {
            DialogHelper.show(
                this@PayActivity,
                PayDialog().setListener(object : SingleListener {
                    override fun onConfirm() {
                        viewModel.queryWxOrder(wxOrder?.prepayId!!)
                    }
                })
            )
        }
    }
}
