/*
 * Runs the main chat screen. It shows a one-column list of chat items from ChatAdapter, a text or
 * hold-to-talk input bar, OCR scanning into the input box, text-to-speech playback of items,
 * multi-select deletion, and a countdown bar for an unpaid order. Setup goes through the base
 * fragment hooks: initData creates the synthesizer and adapter, initListener wires the views and
 * adapter callbacks, and initResponseListener builds viewModelHelper and observes the view model's
 * hot-word, limit-count and unpaid-order results. Adapter items are shared state: their speaking,
 * isCheck and isShowCheck flags are changed in place and then redrawn with notify calls. EventBus
 * events tie multi-select mode, voice listening and list refresh to other subscribers and to this
 * fragment itself.
 */
package com.sw.chatgpt.core.main.chat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.baidu.ocr.ui.camera.CameraActivity
import com.google.gson.Gson
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.silas.log.KLog
import com.silas.toast.ToastUtil
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.mvvm.BaseMvvmFragment
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpOcr
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.ChatInfoCheckHelper
import com.sw.chatgpt.core.chat.ChatPopupWindowHelper
import com.sw.chatgpt.core.chat.ChatViewModel
import com.sw.chatgpt.core.chat.ChatViewModelHelper
import com.sw.chatgpt.core.chat.ChatVoiceHelper
import com.sw.chatgpt.core.chat.OCRHelper
import com.sw.chatgpt.core.chat.adapter.ChatAdapter
import com.sw.chatgpt.core.chat.bean.ScanBean
import com.sw.chatgpt.core.chat.bean.UnPayBean
import com.sw.chatgpt.core.chat.dialog.BannedAlertDialog
import com.sw.chatgpt.core.chat.dialog.MarqueeShowDialog
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.core.pay.PayActivity
import com.sw.chatgpt.core.setting.SettingActivity
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.databinding.FragmentChatBinding
import com.sw.chatgpt.event.LimitCountEvent
import com.sw.chatgpt.event.MultipleSelectEvent
import com.sw.chatgpt.event.RefreshChatEvent
import com.sw.chatgpt.event.StopListenEvent
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.AnimationUtil
import com.sw.chatgpt.util.AppInfoUtils
import com.sw.chatgpt.util.DateUtil
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.FileUtil
import com.sw.chatgpt.util.SoftKeyboardHelper
import com.sw.chatgpt.view.edittext.LimitInputTextWatcher

import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatFragment : BaseMvvmFragment<FragmentChatBinding, ChatViewModel>() {

    /**
     * Request code that links the camera launch in the scan handler to the result check in
     * onActivityResult; both places must use this same value.
     */
    private val REQUEST_CODE_GENERAL_BASIC = 106

    lateinit var adapter: ChatAdapter
    /**
     * Text-to-speech engine, created in initData and released in onDestroyView. The null-safe
     * calls make speech actions do nothing while it is null.
     */
    private var speecher: SpeechSynthesizer? = null
    /**
     * Built in initResponseListener. Until then, every scrollBottom call made through ?. does
     * nothing.
     */
    private var viewModelHelper: ChatViewModelHelper? = null
    /**
     * Data index of the item being read aloud, or -1 when none is. The synthesizer callbacks set
     * it, and onPause uses it to stop playback.
     */
    private var speakingPosition = -1

    /**
     * Latest unpaid order from the view model. A click on the unpaid bar opens it.
     */
    private var payBean: UnPayBean? = null

    /**
     * Countdown for the unpaid bar. It is replaced for each new order result and stopped in
     * onDestroyView.
     */
    private var timer: CountDownTimerSupport? = null

    override fun getLayout(): Int {
        return R.layout.fragment_chat
    }

    /**
     * Runs on every resume, so the free-count label and the unpaid-order bar are checked again
     * each time the screen comes back.
     */
    override fun initResume() {
        initShowFreeCount()
        viewModel.getUnPayOrder()
    }

    override fun initIntentData() {
    }

    override fun initData() {
        // The init listener passed here is empty, so the engine's initialisation result is
        // ignored.
        speecher = SpeechSynthesizer.createSynthesizer(requireContext()) {}
        val chatVoiceHelper = ChatVoiceHelper()
        chatVoiceHelper.setVoice(speecher, false)

        viewModel.getHotWords()

        // adapter is lateinit and is read by initListener and initResponseListener, so this must
        // run before either of them.
        adapter = ChatAdapter(requireContext(), false)
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        binding.rvChatMain.layoutManager = GridLayoutManager(requireActivity(), 1)
        binding.rvChatMain.adapter = adapter
    }

    override fun initView() {
        initBottomView()
        // When the ad flag is off, the subscribe entry is removed from the layout entirely.
        if (!AdConfig.OPEN_WECHAT_AND_AD) {
            binding.ivChatSubscribe.visibility = View.GONE
        }
        binding.tvChatTitle.text = AppInfoUtils.getAppNameUpper(MyApplication.instance)
    }

    override fun initListener() {
        binding.clChatMarquee.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                DialogHelper.show(this@ChatFragment, MarqueeShowDialog())
            }
        })
        // Switches between typing and hold-to-talk input. The button's selected state is the mode
        // flag that initBottomView reads, and the list is then scrolled back to the bottom.
        binding.ivChatEditChange.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                binding.ivChatEditChange.isSelected = !binding.ivChatEditChange.isSelected
                initBottomView()
                viewModelHelper?.scrollBottom(binding.svMain, binding.rvChatMain)
            }
        })
        binding.ivChatScan.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                //判断ocr模式
                if (!SpOcr.init) {
                    // Scanning does nothing until SpOcr.init reports that OCR is ready.
                    return
                }
                // The camera screen writes the photo to this save-file path. onActivityResult
                // later hands the same path to OCRHelper, so both sides must use
                // FileUtil.getSaveFile.
                val intent = Intent(context, CameraActivity::class.java)
                intent.putExtra(
                    "outputFilePath",
                    FileUtil.getSaveFile(MyApplication.instance).absolutePath
                )
                intent.putExtra("contentType", "general")
                startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC)
            }
        })
        binding.ivChatSend.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // ChatInfoCheckHelper checks and sends the message. The input text is passed as
                // both text arguments, and -1 matches the type value used elsewhere in this
                // fragment.
                val chatInfoCheckHelper =
                    ChatInfoCheckHelper(requireActivity() as BaseActivity, viewModel)
                chatInfoCheckHelper.checkEdit(-1, binding.etChatInfo.text.toString(), binding.etChatInfo.text.toString())
            }
        })
        binding.ivChatSubscribe.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(SubscriptionActivity::class.java)
            }
        })
        // These handlers get data indexes, but notifyItemChanged needs adapter positions. That is
        // why headerLayoutCount is added below.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.svga_speech -> {
                    // Tapping the speaking animation only ever stops playback for that item; it
                    // never starts it.
                    stopSpeech(position)
                }
                R.id.iv_copy -> {
                    val clip = requireContext().getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager
                    val clipData = ClipData.newPlainText(
                        "Label",
                        (adapter.data[position] as ChatAIInfoBean).content
                    )
                    clip.setPrimaryClip(clipData)
                    ToastUtil.show("已复制到粘贴板~")
                }
                R.id.iv_check -> {
                    (adapter.data[position] as ChatAIInfoBean).isCheck =
                        !(adapter.data[position] as ChatAIInfoBean).isCheck
                    // Flips the item's check flag and rebinds only the checkbox through the
                    // payload, not the whole row.
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.iv_check)
                }
                R.id.cl_lock -> {
                    startActivity(SubscriptionActivity::class.java)
                }
                else -> {}
            }
        }
        adapter.setOnPopItemClickListener(object : ChatAdapter.PopItemClickListener {
            override fun copy(content: String) {
                val clip = requireContext().getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", content)
                clip.setPrimaryClip(clipData)
                ToastUtil.show("已复制到粘贴板~")
            }

            // Works as a toggle: an item that is not speaking starts playback, and one that is
            // speaking stops it.
            override fun speak(position: Int, content: String) {
                if (!adapter.data[position].speaking) {
                    startSpeech(position, content)
                } else {
                    stopSpeech(position)
                }
            }

            override fun delete(position: Int) {
                viewModel.deleteChatInfo(requireContext(), adapter.data[position])
            }

            // Enters multi-select mode: every item shows its checkbox, unchecked. The action bar
            // appears, and MultipleSelectEvent(true) tells other subscribers.
            override fun multipleChoice() {
                adapter.data.forEach {
                    it.isShowCheck = true
                    it.isCheck = false
                }
                adapter.notifyDataSetChanged()
                binding.clMultipleSelect.visibility = View.VISIBLE
                EventBusHelper.post(MultipleSelectEvent(true))
            }

            // Asks a question again only after three gates, in order. A flagged account gets the
            // contact-service dialog. An active ban gets the ban notice. A sensitive item is
            // dropped silently. Only after all three is a new item built from the same question.
            override fun askAgain(position: Int) {
                if(SpUser.getAlertStatus()) {
                    DialogHelper.show(
                        this@ChatFragment,
                        BannedAlertDialog("您的账号存在违规，请联系客服解封", "联系客服").setListener(object : SingleListener {
                            override fun onConfirm() {
                                // The service session label joins the app name, user name,
                                // membership label and user id with colons. Status 1 maps to
                                // non-member, 2 to member, and any other value to lifetime member.
                                ChatCustomerServerHelper().startServer(
                                    ConfigManager.getInstance().KF_ACCESS_ID,
                                    "${AppInfoUtils.getAppName(context)}:${SpUser.getUserInfo().name}:${if (SpUser.getStatus() == 1) {
                                        "非会员"
                                    } else if (SpUser.getStatus() == 2) {
                                        "会员"
                                    } else {
                                        "终身会员"
                                    }}:${SpUser.getUserInfo().userId}", SpUser.getUserInfo().userId.toString()
                                )
                            }
                        })
                    )
                } else {
                    // The stored end time is parsed with this pattern. A result of 0 or less, or
                    // an end time already past, means no active ban, and the request goes on to
                    // the sensitivity check.
                    val time = DateUtil.getStringToTimeLong(SpUser.getAlertEndTime(), "yyyy-MM-dd HH:mm:ss")
                    if (time > 0 && (time - System.currentTimeMillis() > 0)) {
                        DialogHelper.show(
                            this@ChatFragment,
                            BannedAlertDialog(
                                "您好，检测到您在本平台已累计发表<font color=\"#FF7368\">${SpUser.getAlertCount()}</font>次不当言论，本平台将于<font color=\"#FF7368\">${SpUser.getAlertStartTime()}</font>封禁您的账号<font color=\"#FF7368\">${SpUser.getUserInfo().name}</font> " +
                                    "至<font color=\"#FF7368\">${SpUser.getAlertEndTime()}</font>，请自觉遵守相关法律法规，良好的网络对话氛围需要大家一起维护。", "我已知晓"
                            )
                        )
                    } else {
                        if (adapter.data[position].isSensitive){
                            return
                        }
                        // The new item reuses the original question in both text slots and carries
                        // the current user's wxId.
                        viewModel.addAiChatInfo(
                            requireContext(),
                            ChatAIInfoBean(
                                0,
                                false,
                                -1,
                                true,
                                adapter.data[position].question,
                            true,
                            false,
                            SpUser.getUserInfo().wxId,
                            true,
                            adapter.data[position].question,
                                false,
                                false
                        )
                        )
                    }
                }
            }
        })

        // Only items whose isAi is false get the popup menu. The lambda returns false, so the long
        // click is reported as not consumed.
        adapter.setOnItemLongClickListener { adapter, view, position ->
            if (!(adapter.data[position] as ChatAIInfoBean).isAi) {
                ChatPopupWindowHelper(requireActivity() as BaseActivity, viewModel, binding.clMultipleSelect).initPopupWindow(adapter as ChatAdapter, position)
            }
            false
        }

        // Hold-to-talk: pressing runs the talk check, and releasing posts StopListenEvent so the
        // listener stops. Returning true on ACTION_DOWN keeps the following ACTION_UP coming to
        // this view. Other actions, including cancel, return false and post nothing.
        binding.tvChatSpeech.setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    val chatInfoCheckHelper = ChatInfoCheckHelper(requireActivity() as BaseActivity, viewModel)
                    chatInfoCheckHelper.checkTalk(-1)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    EventBusHelper.post(StopListenEvent())
                    true
                }
                else -> {
                    false
                }
            }
        }

        binding.ivChatService.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Builds the same colon-joined label as askAgain, with the same
                // status-to-membership mapping.
                ChatCustomerServerHelper().startServer(
                    ConfigManager.getInstance().KF_ACCESS_ID,
                    "${AppInfoUtils.getAppName(requireContext())}:${SpUser.getUserInfo().name}:${if (SpUser.getStatus() == 1) {
                        "非会员"
                    } else if (SpUser.getStatus() == 2) {
                        "会员"
                    } else {
                        "终身会员"
                    }}:${SpUser.getUserInfo().userId}", SpUser.getUserInfo().userId.toString()
                )
            }
        })

        binding.ivChatSetting.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                startActivity(SettingActivity::class.java)
            }
        })

        binding.ivChatRefresh.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Plays a rotation and shows a toast when it ends. No data is reloaded here.
                binding.ivChatRefresh.startAnimation(
                    AnimationUtil.rotate(object : SingleListener {
                        override fun onConfirm() {
                            ToastUtil.showAtCenter("刷新成功")
                        }
                    })
                )
            }
        })

        // Checked items are deleted through the view model, and unchecked ones hide their
        // checkbox. RefreshChatEvent then makes onRefreshChatEvent below reload the list, before
        // the scroll and the event that ends multi-select mode.
        binding.tvMultipleSelectConfirm.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                adapter.data.forEach {
                    if (it.isCheck) {
                        viewModel.deleteChatInfo(requireContext(), it)
                    } else {
                        it.isShowCheck = false
                    }
                }
                binding.clMultipleSelect.visibility = View.GONE
                EventBusHelper.post(RefreshChatEvent())
                viewModelHelper?.scrollBottom(binding.svMain, binding.rvChatMain)
                EventBusHelper.post(MultipleSelectEvent(false))
            }
        })

        binding.tvMultipleSelectCancel.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Cancelling clears both flags on every item and redraws the whole list, so no
                // deletion happens.
                adapter.data.forEach {
                    it.isShowCheck = false
                    it.isCheck = false
                }
                binding.clMultipleSelect.visibility = View.GONE
                adapter.notifyDataSetChanged()
                viewModelHelper?.scrollBottom(binding.svMain, binding.rvChatMain)
                EventBusHelper.post(MultipleSelectEvent(false))
            }
        })

        binding.llUnPay.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // With no cached order, a click asks for it again. A non-null result then shows
                // the bar and fills payBean through the observer.
                if (payBean != null) {
                    PayActivity.start(requireActivity(), payBean!!)
                } else {
                    viewModel.getUnPayOrder()
                }
            }
        })

        // Scrolls to the bottom when the soft keyboard opens, so the latest messages stay visible
        // above it.
        SoftKeyboardHelper(requireContext()).setKeyboardListener(
            view,
            object : SoftKeyboardHelper.SoftKeyboardListener {
                override fun onSoftKeyboardShow(softKeyboardHeight: Int) {
                    viewModelHelper?.scrollBottom(binding.svMain, binding.rvChatMain)
                }

                override fun onSoftKeyboardHide(softKeyboardHeight: Int) {
                }
            })

        binding.etChatInfo.addTextChangedListener(LimitInputTextWatcher(binding.etChatInfo))
    }

    private fun initBottomView() {
        // Selected means voice mode. In text mode the talk button is INVISIBLE rather than GONE,
        // so it still keeps its layout space.
        if (binding.ivChatEditChange.isSelected) {
            binding.clChatEdit.visibility = View.GONE
            binding.tvChatSpeech.visibility = View.VISIBLE
        } else {
            binding.clChatEdit.visibility = View.VISIBLE
            binding.tvChatSpeech.visibility = View.INVISIBLE
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // Created here, after adapter exists. Listeners registered earlier reach it only through
        // ?. and only once this has run. The -1 is the same type value used for sending and
        // reloading.
        viewModelHelper =  ChatViewModelHelper(requireActivity(), this, adapter, viewModel, -1, binding.svMain, binding.rvChatMain, binding.etChatInfo, "", "")
        viewModel.getHotWordsResult.observe(this) {
            if (it != null) {
                // The hot-question head view is built only when the returned list has at least one
                // entry.
                if (it.list?.size!! > 0) {
                    ChatHeadHelper().initHotQuestionHeadView(this@ChatFragment, it.list!!)
                }
            }
        }
        // Any non-null limit result makes initShowFreeCount re-read the cached count. The result's
        // own fields are not used here.
        viewModel.getLimitCountResult.observe(this) {
            if (it != null) {
                initShowFreeCount()
            }
        }
        viewModel.getUnPayOrderResult.observe(this) {
            if (it != null) {
                payBean = it
                binding.llUnPay.visibility = View.VISIBLE
                // The previous countdown is stopped before it is replaced, so two timers never
                // write to the same label.
                if (timer != null) {
                    timer?.stop()
                }
                // outDate is used as the countdown length in milliseconds, with a tick every 1000
                // ms.
                timer = CountDownTimerSupport(it.outDate, 1000)
                timer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        // Shows minutes and seconds within the hour. For example, 125000 ms gives
                        // 125 s, which is 2 min 5 s, or "02:05". 3725000 ms also shows "02:05",
                        // because % 3600 drops whole hours.
                        binding.tvUnPayCountTime.text = String.format(
                            "%02d:%02d",
                            millisUntilFinished / 1000 % 3600 / 60,
                            millisUntilFinished / 1000 % 3600 % 60
                        )
                    }

                    override fun onFinish() {
                        // When the countdown ends, the bar hides itself; payBean is left
                        // unchanged.
                        binding.llUnPay.visibility = View.GONE
                    }

                    override fun onCancel() {

                    }
                })
                timer?.start()
            } else {
                binding.llUnPay.visibility = View.GONE
            }
        }
    }

    /**
     * Each callback updates the item's speaking flag and rebinds only the speech animation through
     * the payload, so the row shows the current playback state.
     */
    private fun startSpeech(position: Int, content: String) {
        //开始合成 收到onCompleted 回调时，合成完成
        speecher?.startSpeaking(content, object : SynthesizerListener {
            override fun onSpeakBegin() {
                speakingPosition = position
                // startSpeech is only called when the flag is false, so flipping it here sets it
                // to true.
                adapter.data[position].speaking = !adapter.data[position].speaking
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_speech)
            }

            override fun onSpeakPaused() {
                // Pause and resume keep this item as the current one and set its flag to match.
                speakingPosition = position
                adapter.data[position].speaking = false
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_speech)
            }

            override fun onSpeakResumed() {
                speakingPosition = position
                adapter.data[position].speaking = true
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_speech)
            }

            override fun onBufferProgress(p0: Int, p1: Int, p2: Int, p3: String?) {

            }

            override fun onSpeakProgress(p0: Int, p1: Int, p2: Int) {
                KLog.e("$p0:::::$p1:::::$p2")
            }

            override fun onCompleted(p0: SpeechError?) {
                // On completion the position and flag are cleared, whether or not an error is
                // reported.
                speakingPosition = -1
                adapter.data[position].speaking = false
                adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_speech)
            }

            override fun onEvent(p0: Int, p1: Int, p2: Int, p3: Bundle?) {
            }

        })
    }

    /**
     * Stops the engine and clears the given item's flag. It is called from the child click, the
     * speak toggle and onPause.
     */
    private fun stopSpeech(position: Int) {
        speecher?.stopSpeaking()
        adapter.data[position].speaking = false
        adapter.notifyItemChanged(position + adapter.headerLayoutCount, R.id.svga_speech)
    }

    /**
     * The label shows only for status 1 with a count above zero and an empty out date. For
     * example, status 1, count 3 and no out date show the label with 3. A count of 0, any out
     * date, or another status hides it.
     */
    private fun initShowFreeCount() {
        if (SpUser.getStatus() == 1) {
            if (SpUser.getCountLimit() > 0 && TextUtils.isEmpty(SpUser.getOutDate())) {
                binding.tvFreeCount.visibility = View.VISIBLE
                binding.tvFreeCount.text =
                    "免费次数" + SpUser.getCountLimit()
            } else {
                binding.tvFreeCount.visibility = View.GONE
            }
        } else {
            binding.tvFreeCount.visibility = View.GONE
        }
    }

    /**
     * Leaving the screen stops playback and clears that item's flag, but only when the engine
     * reports it is speaking and a position is recorded.
     */
    override fun onPause() {
        super.onPause()
        if (speecher != null) {
            if (speecher!!.isSpeaking) {
                if (speakingPosition > -1) {
                    stopSpeech(speakingPosition)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Stops the countdown and releases the synthesizer before the base teardown, so neither
        // one keeps running after the view is gone.
        timer?.stop()
        speecher?.destroy()
        super.onDestroyView()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChatEvent(event: RefreshChatEvent) {
        // Reloads every chat item of type -1 on the main thread. The multi-select confirm in this
        // fragment also triggers it.
        viewModel.getAllChatAIInfoByType(requireContext(), -1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimitCountEvent(event: LimitCountEvent) {
        // Refreshes the free-count label from the cached values whenever another part of the app
        // posts a limit change.
        initShowFreeCount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 识别成功回调，通用文字识别
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            // OCR reads the photo that the camera screen saved at the shared save-file path.
            OCRHelper.recGeneralBasic(
                MyApplication.instance, FileUtil.getSaveFile(MyApplication.instance).absolutePath,
                object : OCRHelper.SingleListener {
                    override fun onResult(result: String?) {
                        // The JSON result becomes a ScanBean, and each recognised line is followed
                        // by a newline. For example, entries "a" and "b" give "a\nb\n", which
                        // replaces the input text. A missing or empty words_result shows the retry
                        // toast instead.
                        val result = Gson().fromJson(result, ScanBean::class.java)
                        if (result?.words_result?.isNotEmpty() == true) {
                            var info = ""
                            result.words_result!!.forEach {
                                info += "${it.words}\n"
                            }
                            binding.etChatInfo.setText(info)
                        } else {
                            ToastUtil.show("图片模糊，识别失败，请重新拍照")
                        }
                    }
                })
            // Results for any other request code or result code fall through with no action.
            return
        }
    }
}
