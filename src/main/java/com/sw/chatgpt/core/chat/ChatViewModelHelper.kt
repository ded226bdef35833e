/*
 * Connects a chat screen's ViewModel results to its adapter, input field and scroll view, with
 * every observer registered in the constructor against the given lifecycle owner. When history
 * loads, the code repairs rows that were left unfinished and saves them back. With no history, it
 * starts a conversation from the question and answer passed in. Each user message adds an AI
 * placeholder row, and that row's arrival starts a streaming call chosen by type. Stream progress
 * and final results then refresh and save the row at the position the ViewModel reports. Most
 * observers finish by posting a scroll to the bottom.
 */
package com.sw.chatgpt.core.chat

import android.content.Context
import android.text.TextUtils
import android.widget.EditText

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.adapter.ChatAdapter
import com.sw.chatgpt.core.chat.dialog.BannedAlertDialog
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.util.AppInfoUtils
import com.sw.chatgpt.util.DialogHelper

/**
 * The constructor parameters are used only inside the init observers and are never stored as
 * properties, so the helper keeps no state of its own.
 */
class ChatViewModelHelper(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    adapter: ChatAdapter,
    viewModel: ChatViewModel,
    type: Int,
    svMain: NestedScrollView,
    rvChatMain: RecyclerView,
    editText: EditText,
    question: String,
    answer: String
) {

    init {

        /***  获取所有非Thinking状态的会话  ***/
        viewModel.allChatAIInfoNoThinkingResult.observe(lifecycleOwner) {
            // A null or empty history falls through to the seeding branch below.
            if (it != null && it.isNotEmpty()) {
                for (i in 0 until it.size) {
                    it[i].isCheck = false
                    it[i].isShowCheck = false
                    // A row still marked thinking never got its answer, so it is cleared, given a
                    // fixed apology text and saved, which stops it from showing as pending again.
                    if (it[i].isThinking) {
                        it[i].isThinking = false
                        it[i].content = "抱歉，在我回答之前，您退出了当前页面，导致无法为您解答，请重试"
                        viewModel.updateAiInfo(context, it[i])
                    }
                    // The i > 0 guard keeps i - 1 in range, and the previous row's content becomes
                    // the question; for example, rows [user "hi", AI with an empty question] give
                    // the AI row the question "hi".
                    if (i > 0 && TextUtils.isEmpty(it[i].question) && it[i].isAi) { // 当前为Ai回答内容，且 question 为空，需要特殊处理（导致该问题的原因未明）
                        it[i].question = it[i - 1].content
                        viewModel.updateAiInfo(context, it[i])
                    }
                }
                // The adapter is replaced only after the loop, so it shows the repaired beans.
                adapter.setNewInstance(it)
                scrollBottom(svMain, rvChatMain)
            } else {
                // 没有历史会话时，根据传入的问题与回答自动生成会话
                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                    // Inserts a user row and then an AI row whose question field is the given
                    // question; their results come back through addUserAutoInfoResult and
                    // addAiAutoInfoResult below.
                    viewModel.addAutoUserChatInfo(
                        context, ChatAIInfoBean(
                            0, false, type, false, question, true, false, SpUser.getUserInfo().wxId, false, "", false, false
                        )
                    )
                    viewModel.addAiAutoChatInfo(
                        context, ChatAIInfoBean(
                            0, false, type, true, answer, true, false, SpUser.getUserInfo().wxId, true, question, false, false
                        )
                    )
                } else if (!TextUtils.isEmpty(question)) {
                    // A question with no answer goes through checkEdit instead of being inserted
                    // directly; context must be a BaseActivity, or the cast throws.
                    ChatInfoCheckHelper(context as BaseActivity, viewModel).checkEdit(type, question, question)
                }
                scrollBottom(svMain, rvChatMain)
            }
        }

        /***
         * 这里添加两个主动触发生成聊天内容的 Observe，一个由用户主动发起（addUserAutoInfoResult），一个由Ai进行回复（addAiAutoChatInfoResult）
         ***/
        viewModel.addUserAutoInfoResult.observe(lifecycleOwner) {
            if (it != null) {
                // Clears the input box once the row has been added.
                editText.setText("")
                adapter.addData(it)
                scrollBottom(svMain, rvChatMain)
            }
        }

        viewModel.addAiAutoInfoResult.observe(lifecycleOwner) {
            if (it != null) {
                adapter.addData(it)
                // addData appends, so this is the data index of the row just added.
                val index = adapter.data.size - 1
                scrollBottom(svMain, rvChatMain)
                // 直接更新数据库中的对应数据即可，chatAdapter中的更新在该处理一并处理
                viewModel.updateAiAutoInfo(context, ChatAIInfoBean(it.id, false, type, true, it.content, true, false, SpUser.getUserInfo().wxId, false, it.question, false, false), index, (10..30).random().toLong() * 100)
            }
        }

        viewModel.updateAiAutoInfoResult.observe(lifecycleOwner) {
            if (it != null) {
                // The position is a data index, so headerLayoutCount is added to reach the adapter
                // position; the !! throws if the result carries no bean.
                adapter.data[it.position] = it.bean!!
                adapter.notifyItemChanged(it.position + adapter.headerLayoutCount)
                scrollBottom(svMain, rvChatMain)
            }
        }

        /***  获取所有会话 Observe Start  ***/
        viewModel.allChatAIInfoResult.observe(lifecycleOwner) {
            // This loader repairs only missing questions and leaves thinking rows as they are.
            if (it != null && it.isNotEmpty()) {
                for (i in 0 until it.size) {
                    if (i > 0 && TextUtils.isEmpty(it[i].question) && it[i].isAi) { // 当前为Ai回答内容，且 question 为空，需要特殊处理（导致该问题的原因未明）
                        it[i].question = it[i - 1].content
                        viewModel.updateAiInfo(context, it[i])
                    }
                }
                adapter.setNewInstance(it)
                scrollBottom(svMain, rvChatMain)
            } else {
                // A null or empty result still replaces the adapter contents, which clears the
                // list, and nothing is seeded here.
                adapter.setNewInstance(it)
                scrollBottom(svMain, rvChatMain)
            }
        }
        /***  获取所有会话 Observe End  ***/

        /***  用户发送会话 Observe Start  ***/
        viewModel.addUserInfoResult.observe(lifecycleOwner) {
            if (it != null) {
                editText.setText("")
                adapter.addData(it)
                scrollBottom(svMain, rvChatMain)
                // A sensitive user message is shown but gets no AI reply row.
                if (it.isSensitive) return@observe
                // The AI placeholder takes the user's text as both content and question, and its
                // insertion result starts the stream below.
                viewModel.addAiChatInfo(
                    context, ChatAIInfoBean(
                        0, false, type, true, it.content, true, false, SpUser.getUserInfo().wxId, true, it.content, false, false
                    )
                )
            }
        }
        /***  用户发送会话 Observe End  ***/

        /***  AI回复 Observe Start  ***/
        viewModel.addAiInfoResult.observe(lifecycleOwner) {
            if (it != null) {
                adapter.addData(it)
                scrollBottom(svMain, rvChatMain)
                // Ai回复相关
                if (type == -1) {
                    viewModel.sendStreamChatMsg(adapter.data.size - 1, adapter)
                } else {
                    viewModel.sendStreamAssistantMsg(adapter.data.size - 1, adapter, type)
                }
            }
        }

        viewModel.sendStreamChatMsgResult.observe(lifecycleOwner) {
            if (it != null) {
                // The payload R.id.tv_ai_content limits the rebind to the answer text, and each
                // chunk is saved as it arrives.
                adapter.notifyItemChanged(it.position + adapter.headerLayoutCount, R.id.tv_ai_content)
                scrollBottom(svMain, rvChatMain)
                viewModel.updateAiInfo(
                    context, adapter.data[it.position]
                )
            }
        }

        viewModel.sendStreamChatMsgFinalResult.observe(lifecycleOwner) {
            if (it != null) {
                // On resultCode -3 the VIP dialog opens and the row is refreshed and saved, while
                // the sensitive check and the scroll are skipped.
                if (it.resultCode == -3) {
                    VIPDialogHelper.openVip(context as BaseActivity?, 1)
                    adapter.notifyItemChanged(it.position + adapter.headerLayoutCount)
                    viewModel.updateAiInfo(
                        context, adapter.data[it.position]
                    )
                    return@observe
                }
                adapter.notifyItemChanged(it.position + adapter.headerLayoutCount)
                viewModel.updateAiInfo(
                    context, adapter.data[it.position]
                )
                // The sensitive check runs only when the final result has an empty resultMsg.
                if (TextUtils.isEmpty(it.resultMsg)) {
                    viewModel.streamSensitiveCheck(context, adapter, it.position)
                }
                scrollBottom(svMain, rvChatMain)
            }
        }

        viewModel.sendStreamAssistantMsgResult.observe(lifecycleOwner) {
            if (it != null) {
                // Unlike chat stream progress, this rebinds the whole row with no payload.
                adapter.notifyItemChanged(it.position + adapter.headerLayoutCount)
                viewModel.updateAiInfo(
                    context, adapter.data[it.position]
                )
                scrollBottom(svMain, rvChatMain)
            }
        }

        // Handled the same way as sendStreamChatMsgFinalResult.
        viewModel.sendStreamAssistantMsgFinalResult.observe(lifecycleOwner) {
            if (it != null) {
                if (it.resultCode == -3) {
                    VIPDialogHelper.openVip(context as BaseActivity?, 1)
                    adapter.notifyItemChanged(it.position + adapter.headerLayoutCount)
                    viewModel.updateAiInfo(
                        context, adapter.data[it.position]
                    )
                    return@observe
                }
                adapter.notifyItemChanged(it.position + adapter.headerLayoutCount)
                viewModel.updateAiInfo(
                    context, adapter.data[it.position]
                )
                if (TextUtils.isEmpty(it.resultMsg)) {
                    viewModel.streamSensitiveCheck(context, adapter, it.position)
                }
                scrollBottom(svMain, rvChatMain)
            }
        }
        /***  AI回复 Observe End  ***/

        viewModel.sendViolationInfoResult.observe(lifecycleOwner) {
            if (it != null) {
                // Only type "1" shows the banned dialog; any other value is ignored.
                if (it.type == "1") {
                    DialogHelper.show(
                        context as BaseActivity, BannedAlertDialog("您的账号存在违规，请联系客服解封", "联系客服").setListener(object : SingleListener {
                            override fun onConfirm() {
                                // The label sent to customer service is
                                // appName:name:membership:userId, where getStatus() 1 gives the
                                // non-member text, 2 gives the member text and any other value
                                // gives the lifetime text.
                                ChatCustomerServerHelper().startServer(
                                    ConfigManager.getInstance().KF_ACCESS_ID,
                                    "${AppInfoUtils.getAppName(context)}:${SpUser.getUserInfo().name}:${
                                        if (SpUser.getStatus() == 1) {
                                            "非会员"
                                        } else if (SpUser.getStatus() == 2) {
                                            "会员"
                                        } else {
                                            "终身会员"
                                        }
                                    }:${SpUser.getUserInfo().userId}",
                                    "${SpUser.getUserInfo().userId}"
                                )
                            }
                        })
                    )
                }
            }
        }

        viewModel.deleteChatInfoResult.observe(lifecycleOwner) {
            // After a successful delete, the rows for this type are reloaded, and the reload
            // result is delivered through allChatAIInfoResult.
            if (it) {
                viewModel.getAllChatAIInfoByType(context, type)
                scrollBottom(svMain, rvChatMain)
            }
        }

        viewModel.thirdPartySensitiveCheckResult.observe(lifecycleOwner) {
            if (it != null) {
                // Hands the bean returned by the third-party check to addUserChatInfo.
                viewModel.addUserChatInfo(context, it)
            }
        }
    }

    fun scrollBottom(svMain: NestedScrollView, rvChatMain: RecyclerView) { // 在 Observe消息后 滚动到页面底部
        // Posting defers the scroll until queued layout work has run, so rvChatMain.height
        // includes the rows that were just added.
        svMain.post {
            svMain.scrollTo(0, rvChatMain.height)
        }
    }
}
