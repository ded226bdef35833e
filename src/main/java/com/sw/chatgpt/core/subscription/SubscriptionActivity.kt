/*
 * Runs the membership purchase screen: it shows the user's membership state from SpUser, loads
 * plan prices, reviews and a scrolling image barrage through the view model, and lets the user buy
 * a plan with WeChat Pay or Alipay. initData builds the WeChat API, adapters and countdown timer
 * and fires the requests. initListener uses vipAdapter and timer, so initData has to run first.
 * Results arrive through LiveData observers in initResponseListener. A created order starts
 * doWXPay or doAliPay; the Alipay result returns through mHandler and the WeChat result as a
 * PayEvent, and each shows PayDialog, whose confirm queries the order; a non-null query result
 * shows PaySuccessDialog and redraws vipView.
 */
package com.sw.chatgpt.core.subscription

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.login.WxLoginActivity
import com.sw.chatgpt.core.subscription.adapter.CommentAdapter
import com.sw.chatgpt.core.subscription.adapter.VipAdapter
import com.sw.chatgpt.core.subscription.bean.AliOrderBean
import com.sw.chatgpt.core.subscription.bean.VIPBean
import com.sw.chatgpt.core.subscription.bean.WXOrderBean
import com.sw.chatgpt.core.subscription.dialog.ExitSubscriptionDialog
import com.sw.chatgpt.core.subscription.dialog.PayDialog
import com.sw.chatgpt.core.subscription.dialog.PaySuccessDialog
import com.sw.chatgpt.databinding.ActivitySubscriptionBinding
import com.sw.chatgpt.event.PayEvent
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.DateUtil
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.ImageUtils
import com.sw.chatgpt.util.MarqueeHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscriptionActivity : BaseMvvmActivity<ActivitySubscriptionBinding, SubscriptionViewModel>() {

    /**
     * Chosen payment method: false means WeChat and true means Alipay, both in the unlock click
     * and in initPayWay.
     */
    private var payWay: Boolean = false

    /**
     * Created and registered in initData; doWXPay sends through it, and the safe call sends
     * nothing while it is null.
     */
    private var api: IWXAPI? = null

    /**
     * Kept after the order is created so that onPayEvent knows a WeChat order exists and can query
     * it by prepayId.
     */
    private var wxOrder: WXOrderBean? = null
    /**
     * Kept so the Alipay success dialog can query the order by its orderId.
     */
    private var aliOrder: AliOrderBean? = null

    lateinit var vipAdapter: VipAdapter
    lateinit var commentAdapter: CommentAdapter

    /**
     * First entry of the plan list, shown in the separate top card (clVipMainTop) instead of in
     * the grid.
     */
    private var topItem: VIPBean.Item? = null

    /**
     * Counts down to 23:59:59 of the current day and drives tvCountDown.
     */
    private var timer: CountDownTimerSupport? = null

    /**
     * Title of the plan being bought, set when the order is requested and shown by
     * PaySuccessDialog after a successful query.
     */
    private var typeTitle: String? = null

    /**
     * Captured once when the activity is created; initData reads today's year, month and day from
     * it for the timer target.
     */
    private val calendar: Calendar = Calendar.getInstance()

    override fun getLayout(): Int {
        return R.layout.activity_subscription
    }

    override fun initView() {
        vipView()
        binding.tvPriceOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Re-reads SpUser on every resume, so a login or purchase made elsewhere shows when the user
     * comes back.
     */
    override fun initResume() {
        vipView()
    }

    @SuppressLint("SetTextI18n")
    private fun vipView() {
        ImageUtils.loadRound(binding.ivSubscriptionUserIcon, SpUser.getUserInfo().imgUrl)
        binding.tvSubscriptionUserName.text = SpUser.getUserInfo().name
        // Status 0 leaves the views as they are. Status 1 shows either the not-yet-member text or
        // the expired text. Status 2 shows the expiry date with the gold icon and countdown.
        // Status 3 shows lifetime membership and hides everything for buying.
        when (SpUser.getStatus()) {
            0 -> {}
            1 -> {
                if (TextUtils.isEmpty(SpUser.getOutDate())) {
                    binding.tvSubscriptionUserOutTime.text = "您还不是尊贵的会员"
                } else {
                    // When DateUtil.calculateDays gives more than zero for the out date, that
                    // number is put into the expired text; otherwise the just-expired text is
                    // shown. It is computed twice.
                    if (DateUtil.calculateDays(
                            SpUser.getOutDate(),
                            "yyyy-MM-dd HH:mm:ss"
                        ) > 0
                    ) {
                        binding.tvSubscriptionUserOutTime.text =
                            "您的会员已经过期" + DateUtil.calculateDays(
                                SpUser.getOutDate(),
                                "yyyy-MM-dd HH:mm:ss"
                            ) + "天"
                    } else {
                        binding.tvSubscriptionUserOutTime.text = "您的会员已经刚刚过期了"
                    }
                }
                binding.rvSubscriptionVipType.visibility = View.VISIBLE
                binding.clPay.visibility = View.VISIBLE
                binding.ivSubscriptionVipIcon.setImageResource(R.mipmap.ic_subscription_vip_icon)
                binding.tvSubscriptionUserOutTime.setTextColor(resources.getColor(R.color.white))
            }

            2 -> {
                // Takes the first 10 characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss
                // value. The out date must therefore be at least 10 characters long, or
                // subSequence throws.
                binding.tvSubscriptionUserOutTime.text =
                    "VIP会员：" + SpUser.getOutDate().subSequence(0, 10) + "到期"
                binding.rvSubscriptionVipType.visibility = View.VISIBLE
                binding.clPay.visibility = View.VISIBLE
                binding.clVipMainTop.visibility = View.VISIBLE
                binding.svgaVipTip.visibility = View.VISIBLE
                binding.tvCountDown.visibility = View.VISIBLE
                binding.ivSubscriptionVipIcon.setImageResource(R.mipmap.ic_subscription_vip_gold_icon)
                binding.tvSubscriptionUserOutTime.setTextColor(resources.getColor(R.color.yellow_FFEF62))
            }

            // Lifetime members have nothing to buy, so the plan grid, pay panel, top card, tip and
            // countdown are all hidden.
            3 -> {
                binding.tvSubscriptionUserOutTime.text = "终身会员"
                binding.rvSubscriptionVipType.visibility = View.GONE
                binding.clPay.visibility = View.GONE
                binding.clVipMainTop.visibility = View.GONE
                binding.svgaVipTip.visibility = View.GONE
                binding.tvCountDown.visibility = View.GONE
                binding.ivSubscriptionVipIcon.setImageResource(R.mipmap.ic_subscription_vip_gold_icon)
                binding.tvSubscriptionUserOutTime.setTextColor(resources.getColor(R.color.yellow_FFEF62))
            }
        }

    }

    /**
     * The check mark in the end drawable shows which method is active; the two branches mirror
     * each other.
     */
    private fun initPayWay() {
        if (payWay) {
            binding.tvSubscriptionAliPay.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_ali_pay,
                0,
                R.mipmap.ic_check,
                0
            )
            binding.tvSubscriptionWxPay.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_wx_pay,
                0,
                R.mipmap.ic_un_check,
                0
            )
        } else {
            binding.tvSubscriptionAliPay.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_ali_pay,
                0,
                R.mipmap.ic_un_check,
                0
            )
            binding.tvSubscriptionWxPay.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_wx_pay,
                0,
                R.mipmap.ic_check,
                0
            )
        }

    }

    override fun initData() {
        // The app id is registered before any PayReq is sent through api.
        api = WXAPIFactory.createWXAPI(this, ConfigManager.getInstance().getWECHAT_APP_ID(), true)
        api?.registerApp(ConfigManager.getInstance().getWECHAT_APP_ID())

        vipAdapter = VipAdapter(this)
        commentAdapter = CommentAdapter()

        // Plans are laid out three per row.
        binding.rvSubscriptionVipType.layoutManager = GridLayoutManager(this, 3)
        // The target string is today's date at 23:59:59, with 1 added because Calendar months
        // start at 0; month index 2 and day 5 give "-3-5", with no zero padding. The timer ticks
        // every 1000 ms.
        timer = CountDownTimerSupport(
            DateUtil.calculateTime(
                "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                    Calendar.DATE
                )} 23:59:59", "yyyy-MM-dd HH:mm:ss"
            ), 1000L
        )
        binding.rvSubscriptionVipType.adapter = vipAdapter
        binding.rvSubscriptionComment.layoutManager = GridLayoutManager(this, 1)
        binding.rvSubscriptionComment.adapter = commentAdapter


        // These requests answer asynchronously through the observers set up in
        // initResponseListener.
        viewModel.getRandomImg()
        viewModel.getAppraiseList()
        // Because payWay starts as false, WeChat is drawn as checked until the user picks Alipay.
        initPayWay()
        viewModel.getMemberMoneyList()
    }

    override fun initListener() {
        // Picking a grid item takes the selection off the top card, leaves only the clicked item
        // selected, and puts its prices into the bottom bar.
        vipAdapter.setOnItemClickListener { _, _, position ->
            initVipTop(false)
            for (i in vipAdapter.data.indices) {
                if (i == position) {
                    vipAdapter.data[i].select = true
                    binding.tvPriceNow.text = "￥${vipAdapter.data[i].money}"
                    binding.tvPriceOld.text = "￥${vipAdapter.data[i].oldMoney}"
                } else {
                    vipAdapter.data[i].select = false
                }
            }
            vipAdapter.notifyDataSetChanged()
        }
        // Users whose SpUser type is not 1 are sent to WxLoginActivity instead of creating an
        // order.
        binding.tvSubscriptionUnlockVip.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                if (SpUser.getUserInfo().type == 1) {
                    // A selected top card buys topItem; otherwise the grid item flagged select is
                    // bought. If no item is flagged, nothing happens.
                    if (binding.clVipMainTop.isSelected) {
                        typeTitle = topItem?.title
                        if (!payWay) {
                            viewModel.createWxOrder(topItem!!.id)
                        } else {
                            viewModel.createAliOrder(topItem!!.id)
                        }
                    } else {
                        val selectItem = vipAdapter.data.find { it.select }
                        selectItem?.let {
                            typeTitle = it.title
                            if (!payWay) {
                                viewModel.createWxOrder(it.id)
                            } else {
                                viewModel.createAliOrder(it.id)
                            }
                        }
                    }
                } else {
                    startActivity(WxLoginActivity::class.java)
                }
            }
        })
        binding.ivSubscriptionBack.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Statuses 2 and 3 close straight away; lower statuses must confirm
                // ExitSubscriptionDialog first, and cancelling keeps the screen open.
                if (SpUser.getStatus() > 1) {
                    finish()
                } else {
                    DialogHelper.show(
                        this@SubscriptionActivity,
                        ExitSubscriptionDialog().setListener(object : OppositeListener {
                            override fun onConfirm() {
                                finish()
                            }

                            override fun onCancel() {
                            }
                        })
                    )
                }
            }

        })
        binding.clVipMainTop.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                initVipTop(true)
            }

        })
        binding.tvSubscriptionWxPay.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                payWay = false
                initPayWay()
            }

        })
        binding.tvSubscriptionAliPay.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                payWay = true
                initPayWay()
            }

        })
        // Each tick splits the remaining time; for example, 3,725,000 ms is 3725 s, which gives
        // 3725/3600=1, 125/60=2 and 5, shown as 01:02:05.
        timer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvCountDown.text = String.format(
                    "%02d:%02d:%02d",
                    millisUntilFinished / 1000 / 3600,
                    millisUntilFinished / 1000 % 3600 / 60,
                    millisUntilFinished / 1000 % 3600 % 60
                )
            }

            // At midnight the offer tip and countdown disappear.
            override fun onFinish() {
                binding.svgaVipTip.visibility = View.GONE
                binding.tvCountDown.visibility = View.GONE
            }

            override fun onCancel() {

            }

        })
        timer?.start()
    }

    /**
     * With isTop true, every grid selection is cleared, the bottom bar gets topItem's prices and
     * the card is drawn bright. With false, only the card is dimmed, and the caller sets the
     * bottom bar prices.
     */
    private fun initVipTop(isTop: Boolean) {
        binding.clVipMainTop.isSelected = isTop
        if (isTop) {
            for (i in vipAdapter.data.indices) {
                vipAdapter.data[i].select = false
            }
            vipAdapter.notifyDataSetChanged()
            binding.tvPriceNow.text = "￥" + topItem?.money
            binding.tvPriceOld.text = "￥" + topItem?.oldMoney
            binding.tvVipTitleTop.text = topItem?.title
            binding.tvVipTitleTop.setTextColor(resources.getColor(R.color.white))
            binding.tvVipPriceTop.text = "¥" + topItem?.money
            binding.tvVipPriceTop.setTextColor(resources.getColor(R.color.white))
            binding.tvVipOldPriceTop.text = "¥" + topItem?.oldMoney
            binding.tvVipOldPriceTop.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvVipOldPriceTop.setTextColor(resources.getColor(R.color.white_CCFFFFFF))
            binding.tvVipDayMoneyTop.text = "${topItem?.dayMoney}"
            binding.tvVipDayMoneyTop.setTextColor(resources.getColor(R.color.white))
        } else {
            binding.tvVipTitleTop.text = topItem?.title
            binding.tvVipTitleTop.setTextColor(resources.getColor(R.color.white))
            binding.tvVipPriceTop.text = "¥" + topItem?.money
            binding.tvVipPriceTop.setTextColor(resources.getColor(R.color.white_CCFFFFFF))
            binding.tvVipOldPriceTop.text = "¥" + topItem?.oldMoney
            binding.tvVipOldPriceTop.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvVipOldPriceTop.setTextColor(resources.getColor(R.color.white_66ffffff))
            binding.tvVipDayMoneyTop.text = "${topItem?.dayMoney}"
            binding.tvVipDayMoneyTop.setTextColor(resources.getColor(R.color.white_66ffffff))
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // Items at indexes 1 to 3 get the tip flag; after item 0 is moved to topItem and removed,
        // they become grid positions 0 to 2. The list needs at least four entries, or get(3)
        // throws.
        viewModel.getMemberMoneyListResult.observe(this) {
            if (it != null) {
                if (it.list?.isNotEmpty()!!) {
                    it.list?.get(1)?.showTip = true
                    it.list?.get(2)?.showTip = true
                    it.list?.get(3)?.showTip = true
                    topItem = it.list?.get(0)
                    it.list?.removeAt(0)
                    // The top card starts out selected before the grid is filled.
                    initVipTop(true)
                    vipAdapter.setNewInstance(it.list)
                }
            }
        }
        // A created order starts the matching payment SDK right away.
        viewModel.createWxOrderResult.observe(this) {
            if (it != null) {
                wxOrder = it
                doWXPay(wxOrder!!)
            }
        }
        viewModel.createAliOrderResult.observe(this) {
            if (it != null) {
                aliOrder = it
                doAliPay(aliOrder!!)
            }
        }
        // A non-null query result counts as a completed payment. vipView redraws with whatever
        // SpUser holds at that moment.
        viewModel.queryWxOrderResult.observe(this) {
            if (it != null) {
                DialogHelper.show(
                    this@SubscriptionActivity,
                    PaySuccessDialog(typeTitle!!)
                )
                vipView()
            }
        }
        viewModel.queryAlipayOrderResult.observe(this) {
            if (it != null) {
                DialogHelper.show(
                    this@SubscriptionActivity,
                    PaySuccessDialog(typeTitle!!)
                )
                vipView()
            }
        }
        // The barrage and the review list are only filled when their lists are non-empty.
        viewModel.getRandomImgResult.observe(this) {
            if (it != null) {
                if (it.list!!.size > 0) {
                    MarqueeHelper.barrageData(it, binding.barrageView)
                }
            }
        }
        viewModel.getAppraiseListResult.observe(this) {
            if (it != null) {
                if (it.list!!.size > 0) {
                    commentAdapter.setNewInstance(it.list)
                }
            }
        }
    }

    /**
     * 调起微信支付
     */
    private fun doWXPay(data: WXOrderBean) {
        // The request combines server-signed fields from the order with the app id and partner id
        // from ConfigManager.
        val req = PayReq()
        req.appId = ConfigManager.getInstance().getWECHAT_APP_ID()
        req.nonceStr = data.nonceStr
        req.partnerId = ConfigManager.getInstance().getPARTNER_ID()
        req.prepayId = data.prepayId
        // Fixed package value that the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay"
        req.timeStamp = data.timestamp.toString()
        req.sign = data.sign
        api?.sendReq(req)
    }

    /**
     * Marks the messages that carry an Alipay result.
     */
    private val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        DialogHelper.show(
                            this@SubscriptionActivity,
                            PayDialog().setListener(object : SingleListener {
                                override fun onConfirm() {
                                    // Confirming checks the Alipay order with the server by its
                                    // orderId.
                                    viewModel.queryAlipayOrder(aliOrder?.orderId!!)
                                }

                            })
                        )
                    }
                }
            }
        }
    }

    override fun initIntentData() {}

    /**
     * 调用支付宝支付
     */
    private fun doAliPay(data: AliOrderBean) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread, and its result
        // map is handed to mHandler under SDK_PAY_FLAG.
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

    /**
     * Returning true registers this activity with EventBus, so onPayEvent receives PayEvent posts.
     */
    override fun useEventBus(): Boolean {
        return true
    }


    /**
     * Runs on the main thread for every PayEvent; the event's contents are not read. The dialog
     * appears only once a WeChat order has been created, and confirming queries it by prepayId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        if (wxOrder != null) {
            DialogHelper.show(
                this@SubscriptionActivity,
                PayDialog().setListener(object : SingleListener {
                    override fun onConfirm() {
                        viewModel.queryWxOrder(wxOrder?.prepayId!!)
                    }

                })
            )
        }
    }

}
