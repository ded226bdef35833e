/*
 * Gates each outgoing chat message, typed or spoken, before it reaches ChatViewModel. Both entry
 * points refuse when the stored account is flagged or a timed ban is still running, or when the
 * local sensitive-word lists are not loaded. They then classify the trimmed, lowercased text with
 * SensitiveWordUtil and branch on the returned level. Every flagged message is reported through
 * sendViolationInfo and stored as a chat entry, and level "2" also gets a generated auto-reply
 * built from wordTypeMap. The helper keeps no state of its own: ban data, user info and word-list
 * readiness are read from SpUser and SpSensitiveWord on each call.
 */
package com.sw.chatgpt.core.chat

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.silas.toast.ToastUtil
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.StringUtil
import com.sw.chatgpt.chache.SpSensitiveWord
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.core.chat.dialog.BannedAlertDialog
import com.sw.chatgpt.core.chat.dialog.StartListenDialog
import com.sw.chatgpt.core.customer.ChatCustomerServerHelper
import com.sw.chatgpt.data.bean.ChatAIInfoBean
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.interface_.SingleParameterListener
import com.sw.chatgpt.util.AppInfoUtils
import com.sw.chatgpt.util.DateUtil
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.sensitive.SensitiveWordUtil

import java.util.Locale

/**
 * desc   : 聊天信息检查
 */
class ChatInfoCheckHelper(var context: BaseActivity, var viewModel: ChatViewModel) {

    /**
     * Checks typed text. Unlike checkTalk, the ban checks run before the empty-content and
     * word-list checks, so a banned user sees the ban dialog even for an empty box. type is copied
     * into the stored bean, and question is kept alongside content.
     */
    fun checkEdit(type: Int, content: String, question: String) {
        // A set alert flag blocks sending outright; the dialog's button opens customer service,
        // and the method returns without storing anything.
        if (SpUser.getAlertStatus()) {
            DialogHelper.show(
                context,
                BannedAlertDialog("您的账号存在违规，请联系客服解封", "联系客服").setListener(object : SingleListener {
                    override fun onConfirm() {
                        // The second argument joins app name, user name, a membership label and
                        // user id with colons; status 1 and 2 pick two labels, and any other value
                        // falls to the third.
                        ChatCustomerServerHelper().startServer(
                            ConfigManager.getInstance().KF_ACCESS_ID,
                            "${AppInfoUtils.getAppName(context)}:${SpUser.getUserInfo().name}:${if (SpUser.getStatus() == 1) "非会员" else if (SpUser.getStatus() == 2) "会员" else "终身会员"}:${SpUser.getUserInfo().userId}",
                            SpUser.getUserInfo().userId.toString()
                        )
                    }
                })
            )
            return
        }

        // A timed ban is active only while its parsed end time is positive and later than now.
        // Example: an end time one hour ahead gives a difference of 3,600,000 ms, so the dialog
        // appears and the message is dropped; an end time in the past lets the message through.
        val banTime = DateUtil.getStringToTimeLong(SpUser.getAlertEndTime(), "yyyy-MM-dd HH:mm:ss")
        if (banTime > 0 && (banTime - System.currentTimeMillis()) > 0) {
            DialogHelper.show(
                context,
                BannedAlertDialog(
                    "您好，检测到您在本平台已累计发表<font color=\"#FF7368\">${SpUser.getAlertCount()}</font>次不当言论，本平台将于<font color=\"#FF7368\">${SpUser.getAlertStartTime()}</font>封禁您的账号<font color=\"#FF7368\">${SpUser.getUserInfo().name}</font> 至<font color=\"#FF7368\">${SpUser.getAlertEndTime()}</font>，请自觉遵守相关法律法规，良好的网络对话氛围需要大家一起维护。",
                    "我已知晓"
                )
            )
            return

        }

        // Only empty content is refused here; whitespace-only content is not empty and goes on to
        // classification.
        if (content.isEmpty()) {
            ToastUtil.show("请输入您要查询的内容")
            return
        }
        // Both word lists must be loaded before matching. Otherwise the else branch reloads them
        // and the message is discarded, so the user has to send again.
        if (SpSensitiveWord.getWordsInit() && SpSensitiveWord.getWordsType2Init()) {

            //敏感词检测
            val level = SensitiveWordUtil.contains(content.trim().lowercase(Locale.ROOT))
            // isFlag says whether any listed word matched, and level names which group; a level
            // other than the three handled strings does nothing.
            if (level.isFlag) {

                when (level.level) {
                    "1" -> {
                        // Level 1 passes the raw content to getSensitiveWordLevel1, while contains
                        // above received the trimmed, lowercased text.
                        viewModel.sendViolationInfo(
                            content,
                            StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel1(content)),
                            level.level.toString()
                        )
                        // The message is still stored through addUserChatInfo, with the second
                        // bean field true where the unflagged path uses false.
                        viewModel.addUserChatInfo(
                            context, ChatAIInfoBean(
                                0, true, type, false, content, true, false, SpUser.getUserInfo().wxId, false, question, false, false
                            )
                        )

                    }


                    "2" -> {
                        // Level 2 does not use addUserChatInfo. It reports the matched set, stores
                        // the user message via addAutoUserChatInfo, and stores a bean of type -1
                        // whose content is the collected labels and whose question is the original
                        // text. The set is looked up on the same trimmed, lowercased text given to
                        // contains.
                        var set = SensitiveWordUtil.getSensitiveWordLevel2(content.trim().lowercase(Locale.ROOT))
                        var word = ""
                        // Each label is prepended, so later words in the set's iteration order
                        // come first. Example: words a then b mapping to X and Y give
                        // "Y\n\nX\n\n".
                        for (s in set) {
                            // A word whose mapped text is empty adds nothing.
                            if (SensitiveWordUtil.wordTypeMap[s].toString().isNotEmpty()) {
                                word = "${SensitiveWordUtil.wordTypeMap[s]}" + "\n\n" + word
                            }

                        }
                        //保存违规数据
                        viewModel.sendViolationInfo(
                            content, StringUtil.set2String(set), level.level.toString()
                        )
                        //保存违禁用户数据
                        viewModel.addAutoUserChatInfo(
                            context, ChatAIInfoBean(
                                0, false, type, false, content, true, false, SpUser.getUserInfo().wxId, false, question, false, false
                            )
                        )

                        //保存自动回复数据
                        viewModel.addAiAutoChatInfo(
                            context, ChatAIInfoBean(
                                0,
                                false,
                                -1,
                                true,
                                word,
                                true,
                                false,
                                SpUser.getUserInfo().wxId,
                                true,
                                content,
                                false,
                                false
                            )
                        )
                    }

                    "3" -> {

                        // Level 3 mirrors level 1, using getSensitiveWordLevel3 on the raw
                        // content.
                        viewModel.sendViolationInfo(
                            content,
                            StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel3(content)),
                            level.level.toString()
                        )
                        viewModel.addUserChatInfo(
                            context, ChatAIInfoBean(
                                0, true, type, false, content, true, false, SpUser.getUserInfo().wxId, false, question, false, false
                            )
                        )
                    }
                }

            } else {
                val bean = ChatAIInfoBean(
                    0, false, type, false, content, true, false, SpUser.getUserInfo().wxId, false, question, false, false
                )
                // When AdConfig.OPEN_AD is true the entry is added directly; otherwise it first
                // goes through thirdPartySensitiveCheck. checkTalk has no such branch.
                if (AdConfig.OPEN_AD) {
                    viewModel.addUserChatInfo(context, bean)
                } else {
                    viewModel.thirdPartySensitiveCheck(bean)
                }
            }
        } else {
            // Reloading both lists lets a later attempt pass the readiness check; the current text
            // is not retried.
            ToastUtil.showAtCenter("网络异常，请重试")
            viewModel.getWord()
            viewModel.getType2Word()
        }

    }


    /**
     * Voice entry. Needs RECORD_AUDIO. The listening dialog passes recognized text to onConfirm,
     * which runs the same gates as checkEdit in a different order and uses that text as both
     * content and question.
     */
    fun checkTalk(type: Int) {
        val audioPermission = Manifest.permission.RECORD_AUDIO
        // Without the permission the method only requests it, with request code 1001, and returns.
        // No dialog opens in this call, so the user has to start again once it is granted.
        if (ContextCompat.checkSelfPermission(context, audioPermission) != PackageManager.PERMISSION_GRANTED) {
            // 权限未授予，请求权限
            ActivityCompat.requestPermissions(context, arrayOf(audioPermission), 1001)
        } else {
            DialogHelper.show(context, StartListenDialog().setListener(object : SingleParameterListener<String> {
                override fun onConfirm(t: String) {
                    // Here the word-list check runs first, before the empty-text and ban checks.
                    if (!SpSensitiveWord.getWordsInit() || !SpSensitiveWord.getWordsType2Init()) {
                        ToastUtil.showAtCenter("网络异常，请重试")
                        viewModel.getWord()
                        viewModel.getType2Word()
                        return
                    }

                    // Empty recognized text is dropped without a toast.
                    if (t.isEmpty()) return



                    if (SpUser.getAlertStatus()) {
                        DialogHelper.show(
                            context, BannedAlertDialog("您的账号存在违规，请联系客服解封", "联系客服").setListener(object : SingleListener {
                                override fun onConfirm() {
                                    ChatCustomerServerHelper().startServer(
                                        ConfigManager.getInstance().KF_ACCESS_ID,
                                        "${AppInfoUtils.getAppName(context)}:${SpUser.getUserInfo().name}:${if (SpUser.getStatus() == 1) "非会员" else if (SpUser.getStatus() == 2) "会员" else "终身会员"}:${SpUser.getUserInfo().userId}",
                                        SpUser.getUserInfo().userId.toString()
                                    )
                                }
                            })
                        )
                        return

                    }

                    // Same timed-ban rule as checkEdit: only a positive end time still in the
                    // future blocks.
                    val banTime = DateUtil.getStringToTimeLong(SpUser.getAlertEndTime(), "yyyy-MM-dd HH:mm:ss")
                    if (banTime > 0 && (banTime - System.currentTimeMillis()) > 0) {
                        DialogHelper.show(
                            context,
                            BannedAlertDialog(
                                "您好，检测到您在本平台已累计发表<font color=\"#FF7368\">${SpUser.getAlertCount()}</font>次不当言论，本平台将于<font color=\"#FF7368\">${SpUser.getAlertStartTime()}</font>封禁您的账号<font color=\"#FF7368\">${SpUser.getUserInfo().name}</font> 至<font color=\"#FF7368\">${SpUser.getAlertEndTime()}</font>，请自觉遵守相关法律法规，良好的网络对话氛围需要大家一起维护。",
                                "我已知晓"
                            )
                        )
                        return

                    }

                    //敏感词检测
                    val level = SensitiveWordUtil.contains(t.trim().lowercase(Locale.ROOT))
                    // Matching uses trimmed, lowercased text, while the level 1 and 3 lookups
                    // below use the raw t.
                    if (level.isFlag) {
                        when (level.level) {
                            "1" -> {
                                viewModel.sendViolationInfo(
                                    t,
                                    StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel1(t)),
                                    level.level.toString()
                                )
                                viewModel.addUserChatInfo(
                                    context, ChatAIInfoBean(
                                        0, true, type, false, t, true, false, SpUser.getUserInfo().wxId, false, t, false, false
                                    )
                                )
                            }

                            "2" -> {
                                // From voice, the level 2 user bean has the second field true,
                                // where the typed path uses false; the auto-reply bean matches
                                // checkEdit's.
                                var set = SensitiveWordUtil.getSensitiveWordLevel2(t.trim().lowercase(Locale.ROOT))
                                var word = ""
                                // Each map value is cast to String and prepended, with no
                                // empty-text filter, so later set entries come first.
                                for (s in set) {
                                    word = (SensitiveWordUtil.wordTypeMap[s] as String) + "\n\n" + word
                                }
                                //保存违规数据
                                viewModel.sendViolationInfo(
                                    t, StringUtil.set2String(set), level.level.toString()
                                )
                                //保存违禁用户数据
                                viewModel.addAutoUserChatInfo(
                                    context, ChatAIInfoBean(
                                        0, true, type, false, t, true, false, SpUser.getUserInfo().wxId, false, t, false, false
                                    )
                                )
                                //保存自动回复数据
                                viewModel.addAiAutoChatInfo(
                                    context, ChatAIInfoBean(
                                        0,
                                        false,
                                        -1,
                                        true,
                                        word,
                                        true,
                                        false,
                                        SpUser.getUserInfo().wxId,
                                        true,
                                        t,
                                        false,
                                        false
                                    )
                                )
                            }

                            "3" -> {
                                viewModel.sendViolationInfo(t, StringUtil.set2String(SensitiveWordUtil.getSensitiveWordLevel3(t)), level.level.toString())

                                viewModel.addUserChatInfo(
                                    context, ChatAIInfoBean(
                                        0, true, type, false, t, true, false, SpUser.getUserInfo().wxId, false, t, false, false
                                    )
                                )
                            }
                        }

                    } else {
                        // Unflagged voice text always goes straight to addUserChatInfo, without
                        // the OPEN_AD check.
                        viewModel.addUserChatInfo(
                            context, ChatAIInfoBean(
                                0, false, type, false, t, true, false, SpUser.getUserInfo().wxId, false, t, false, false
                            )
                        )
                    }
                }
            }))
        }
    }


}
