/*
 * Shows AI-generated text for a set of keyword entries and lets the user regenerate, copy or
 * select it. Intent extras supply an id, a CreateDetailBean and a title. initView joins the bean's
 * entries into content and screens it with SensitiveWordUtil; it then either reports a violation
 * or asks the view model to generate. The view model's live data drives the rest: stream updates
 * fill the text and lock the rebuild button, the final result counts words and starts a content
 * check, and that check unlocks the button and may delete the saved article. The rebuild button
 * repeats the screening, and any SwitchPageEvent closes the screen.
 */
package com.sw.chatgpt.core.create

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.R
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.VIPDialogHelper
import com.sw.chatgpt.core.chat.bean.StreamTextBean
import com.sw.chatgpt.core.chat.bean.ViolationInfoBean
import com.sw.chatgpt.core.chat.dialog.BannedAlertDialog
import com.sw.chatgpt.core.create.bean.CreateDetailBean
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.databinding.ActivityCreateDetailShowBinding
import com.sw.chatgpt.event.SwitchPageEvent
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.AppInfoUtils
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.WordUtil
import com.sw.chatgpt.util.sensitive.LevelBean
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateDetailShowActivity : BaseMvvmActivity<ActivityCreateDetailShowBinding, CreateViewModel>() {
    /**
     * Sent with content to sendAiCreate on both the first generation and every rebuild; 0 when the
     * extra is absent.
     */
    private var id = 0
    /**
     * Appended to in initView and never reset, so the rebuild click resends exactly the text built
     * there.
     */
    private var content: String = ""
    private var title: String? = null

    /**
     * Id of the saved article, taken from the end message of the current generation; 0 means no
     * article to delete yet.
     */
    private var articleId = 0

    private var bean: CreateDetailBean? = null

    override fun getLayout() = R.layout.activity_create_detail_show

    override fun initIntentData() {
        id = intent.getIntExtra(KEY_CREATE_DETAIL_BEAN_ID, 0)
        bean = intent.getSerializableExtra(KEY_CREATE_DETAIL_BEAN) as CreateDetailBean
        title = intent.getStringExtra(KEY_CREATE_DETAIL_TITLE)
    }

    /**
     * Every path below stops before generation if the account is flagged, the word lists are not
     * cached, or the content is flagged.
     */
    override fun initView() {
        initTitle(title.toString())

        // Each entry adds "title: result; ", so entries (A, x) and (B, y) give "A: x; B: y; ".
        for (entity in bean?.list!!) {
            content += entity.title + ": " + entity.result + "; "
        }

        binding.tvCreateShowTitleContent.text = "输入关键词：\n$content"

        // A flagged account only sees the dialog; no screening or generation runs until the user
        // taps rebuild.
        if (SpUser.getAlertStatus()) {
            DialogHelper.show(this, BannedAlertDialog("您的账号存在违规，请联系客服解封！", "我已知晓"))
        } else {
            // Screening needs both cached word lists; without them nothing is sent and the user
            // has to retry.
            if (SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init()) {
                //敏感词过滤
                val sensitiveWordBean: LevelBean = SensitiveWordUtil.contains(content.trim { it <= ' ' }.lowercase(Locale.ROOT))
                if (sensitiveWordBean.isFlag) {
                    // Only levels "1", "2" and "3" report and replace the text; a flagged result
                    // with any other level leaves the screen unchanged and starts no generation.
                    when (sensitiveWordBean.level) {
                        "1" -> {
                            viewModel.sendViolationInfo(
                                content,
                                StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel1(content)),
                                "1"
                            )
                            binding.tvCreateShowContent.text = "存在敏感词，请检查后重试"
                        }

                        "2" -> {
                            viewModel.sendViolationInfo(
                                content,
                                StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel2(content)),
                                "2"
                            )
                            binding.tvCreateShowContent.text = "存在敏感词，请检查后重试"
                        }

                        "3" -> {
                            viewModel.sendViolationInfo(
                                content,
                                StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel3(content)),
                                "3"
                            )
                            binding.tvCreateShowContent.text = "存在敏感词，请检查后重试"
                        }
                    }
                } else {
                    // This is the only place the screen starts a generation on its own.
                    viewModel.sendAiCreate(content, id)
                }
            } else {
                //这时候缓存不存在可以去重新获取一遍
                ToastUtil.showAtCenter("网络异常，请重试")
                // Both lists are refetched, but nothing retries generation when they arrive; the
                // user must tap rebuild.
                viewModel.getWord()
                viewModel.getType2Word()
            }
        }
    }

    override fun initData() {

    }

    override fun initResume() {

    }

    override fun initResponseListener() {
        super.initResponseListener()
        // Each partial message replaces the whole text and keeps the rebuild button disabled until
        // a final result or a check result re-enables it.
        viewModel.sendStreamMsgResult.observe(this, Observer { chatMessageModel: StreamTextBean? ->
            if (chatMessageModel != null) {
                binding.tvCreateShowRebuild.isEnabled = false
                binding.tvCreateShowRebuild.text = "生成中..."

                binding.tvCreateShowContent.text = chatMessageModel.message
                // Scrolls to the bottom so the newest streamed text stays in view.
                binding.nsvMain.fullScroll(View.FOCUS_DOWN)
            }
        })

        viewModel.sendStreamFinalResult.observe(this, Observer { chatMessageModel: StreamTextBean? ->
            if (chatMessageModel != null) {
                // A server-flagged result replaces the text, skips the word count and check, and
                // makes the rebuild button usable again.
                if (chatMessageModel.sensitive) {
                    //敏感词
                    binding.tvCreateShowContent.text =  "数据错误"
                    binding.tvCreateShowRebuild.visibility = View.VISIBLE
                    binding.tvCreateShowRebuild.isEnabled = true
                    binding.tvCreateShowRebuild.text = "重新生成"
                } else {
                    // A result code of -3 shows the server message, frees the rebuild button and
                    // opens the VIP dialog instead of counting or checking the text.
                    if (chatMessageModel.resultCode == -3) {
                        binding.tvCreateShowContent.text =  chatMessageModel.message
                        binding.tvCreateShowRebuild.isEnabled = true
                        binding.tvCreateShowRebuild.text = "重新生成"
                        VIPDialogHelper.openVip(this, 2)
                    } else {
                        // On the end message the payload is the article id, so the text keeps the
                        // last streamed content and only articleId changes.
                        if (chatMessageModel.end) {
                            articleId = chatMessageModel.message.toInt()
                        } else {
                            binding.tvCreateShowContent.text =  chatMessageModel.message
                        }

                        // Counts the text currently on screen, so for an end message this is the
                        // streamed content, not the id.
                        binding.tvCreateShowNum.text = "${WordUtil.getMSWordsCount(binding.tvCreateShowContent.text.toString())}字"
                        binding.tvCreateShowNum.visibility = View.VISIBLE

                        //校验敏感词
                        if (TextUtils.isEmpty(chatMessageModel.resultMsg)) {
                            // The content check runs only when resultMsg is empty, and its result
                            // re-enables the rebuild button; a failure's resultMsg re-enables it here.
                            viewModel.streamSensitiveCheck(binding.tvCreateShowContent.text.toString())
                        } else {
                            binding.tvCreateShowRebuild.isEnabled = true
                            binding.tvCreateShowRebuild.text = "重新生成"
                        }
                    }
                }
            } else {
                // A null final result is treated as a failed generation and frees the rebuild
                // button.
                binding.tvCreateShowContent.text = "哎呀，出错了，重试看看吧"
                binding.tvCreateShowRebuild.visibility = View.VISIBLE
                binding.tvCreateShowRebuild.isEnabled = true
                binding.tvCreateShowRebuild.text = "重新生成"
            }
        })

        // Only a report answered with type "1" opens the dialog; other types and null are ignored.
        viewModel.sendViolationInfoResult
            .observe(this, Observer { violationBean: ViolationInfoBean? ->
                if (violationBean != null && violationBean.type == "1") {
                    DialogHelper.show(
                        this,
                        BannedAlertDialog("您的账号存在违规，请联系客服解封", "联系客服")
                            .setListener(object : SingleListener {
                                override fun onConfirm() {
                                    // The second argument joins app name, user name, a membership
                                    // label and userId with ":"; status 1 and 2 pick their own
                                    // labels, and any other status gets the third label.
                                    ChatCustomerServerHelper()
                                        .startServer(
                                            ConfigManager.getInstance().KF_ACCESS_ID,
                                            mutableListOf(
                                                AppInfoUtils.getAppName(this@CreateDetailShowActivity),
                                                SpUser.getUserInfo().name,
                                                if (SpUser.getStatus() == 1) "非会员" else if (SpUser.getStatus() == 2) "会员" else "终身会员",
                                                SpUser.getUserInfo().userId
                                            ).joinToString(":"),
                                            SpUser.getUserInfo().userId.toString()
                                        )
                                }
                            })
                    )
                }
            })

        // A false result means the finished text failed the content check.
        viewModel.streamSensitiveCheckResult.observe(this, Observer { s: Boolean ->
            binding.tvCreateShowRebuild.isEnabled = true
            binding.tvCreateShowRebuild.text = "重新生成"
            if (!s) {
                binding.tvCreateShowContent.text = "数据错误"
                // Deletes the saved article by the id taken from this generation's end message;
                // if no end message arrived, articleId is still 0 and nothing was saved to delete.
                if (articleId != 0) viewModel.getDeleteAICreate(intArrayOf(articleId))
            }
        })
    }

    /**
     * The rebuild click mirrors initView's flow, except that a flagged account gets a dialog that
     * can open customer service.
     */
    override fun initListener() {
        binding.tvCreateShowRebuild.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Rechecks the stored alert status on every click, so a flag set after opening
                // also blocks rebuilding.
                if (SpUser.getAlertStatus()) {
                    DialogHelper.show(this@CreateDetailShowActivity, BannedAlertDialog("您的账号存在违规，请联系客服解封", "联系客服").setListener(object : SingleListener {
                                override fun onConfirm() {
                                    ChatCustomerServerHelper()
                                        .startServer(
                                            ConfigManager.getInstance().KF_ACCESS_ID,
                                            mutableListOf(
                                                AppInfoUtils.getAppName(this@CreateDetailShowActivity),
                                                SpUser.getUserInfo().name,
                                                if (SpUser.getStatus() == 1) "非会员" else if (SpUser.getStatus() == 2) "会员" else "终身会员",
                                                SpUser.getUserInfo().userId
                                            ).joinToString(":"),
                                            SpUser.getUserInfo().userId.toString()
                                        )
                                }
                            })
                    )
                } else {
                    if (SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init()) {
                        //敏感词过滤
                        val sensitiveWordBeanReBuild: LevelBean =
                            SensitiveWordUtil.contains(
                                content.trim { it <= ' ' }.lowercase(
                                    Locale.ROOT
                                )
                            )
                        // Same level handling as initView: unknown levels do nothing, and the
                        // previous text stays.
                        if (sensitiveWordBeanReBuild.isFlag) {
                            when (sensitiveWordBeanReBuild.level) {
                                "1" -> {
                                    viewModel.sendViolationInfo(
                                        content,
                                        StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel1(content)),
                                        "1"
                                    )
                                    binding.tvCreateShowContent.text = "存在敏感词，请检查后重试"
                                }

                                "2" -> {
                                    viewModel.sendViolationInfo(
                                        content,
                                        StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel2(content)),
                                        "2"
                                    )
                                    binding.tvCreateShowContent.text = "存在敏感词，请检查后重试"
                                }

                                "3" -> {
                                    viewModel.sendViolationInfo(
                                        content,
                                        StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel3(content)),
                                        "3"
                                    )
                                    binding.tvCreateShowContent.text = "存在敏感词，请检查后重试"
                                }
                            }
                        } else {
                            // Clearing articleId first stops a failed check on the new text from
                            // deleting the previous generation's article.
                            binding.tvCreateShowContent.text = ""
                            articleId = 0
                            viewModel.sendAiCreate(content, id)
                        }
                    } else {
                        //这时候缓存不存在可以去重新获取一遍
                        ToastUtil.showAtCenter("网络异常，请重试")
                        // As in initView, the lists are only refetched; the user taps again once
                        // they are cached.
                        viewModel.getWord()
                        viewModel.getType2Word()
                    }
                }
            }
        })

        binding.tvCreateShowCopy.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Copies whatever the text view shows, which may be a status message rather than
                // generated text.
                val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText(
                    "Label",
                    binding.tvCreateShowContent.text.toString()
                )
                cm.setPrimaryClip(mClipData)

                ToastUtil.show("已复制到粘贴板~")
            }
        })

        // Long press turns on selection and select-all on focus, and returning true consumes the
        // event so no other long-click handling runs.
        binding.tvCreateShowContent.setOnLongClickListener {
            binding.tvCreateShowContent.setTextIsSelectable(true)
            binding.tvCreateShowContent.requestFocus()
            binding.tvCreateShowContent.setSelectAllOnFocus(true)
            true
        }
    }

    /**
     * Delivered on the main thread; any SwitchPageEvent closes this screen regardless of its
     * contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPage(event: SwitchPageEvent) {
        finish()
    }

    /**
     * Returning true opts this screen into the base class's event bus handling that onSwitchPage
     * relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        private const val KEY_CREATE_DETAIL_BEAN_ID = "key_create_detail_bean_id"
        private const val KEY_CREATE_DETAIL_BEAN = "key_create_detail_bean"
        private const val KEY_CREATE_DETAIL_TITLE = "key_create_detail_title"


        @JvmStatic
        fun start(context: Context, id: Int, item: CreateDetailBean, title: String) {
            context.startActivity(Intent(context, CreateDetailShowActivity::class.java).putExtra(KEY_CREATE_DETAIL_BEAN_ID, id).putExtra(KEY_CREATE_DETAIL_BEAN, item).putExtra(KEY_CREATE_DETAIL_TITLE, title))
        }
    }
}
