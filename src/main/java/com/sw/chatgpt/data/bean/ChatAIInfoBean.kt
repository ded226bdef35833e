/*
 * Holds one chat message's display state: the text, the question behind it, the sender id, and the
 * flags for sensitivity, AI origin, speech, thinking and the check box.
 */
package com.sw.chatgpt.data.bean

/**
 * Every value is passed by position; the parameters are not properties themselves, so they can
 * only be read through the fields below. Note that `showCheck` fills `isShowCheck`.
 */
class ChatAIInfoBean(id: Long, isSensitive: Boolean, type: Int, isAi: Boolean, content : String, canSpeaking : Boolean, speaking : Boolean, userId : String, isThinking: Boolean, question: String, isCheck: Boolean, showCheck: Boolean) {
    var content = ""
    var userId = ""
    var question = ""
    var id = 0L
    var isSensitive : Boolean = false
    var type: Int = 0
    var isAi: Boolean = false
    var canSpeaking : Boolean = false
    var speaking : Boolean = false
    var isThinking: Boolean = false
    var isCheck:Boolean = false
    var isShowCheck: Boolean = false

    /**
     * Copies each argument over the field defaults, so the defaults above never survive
     * construction.
     */
    init {
        this.id = id
        this.isSensitive = isSensitive
        this.type = type
        this.isAi = isAi
        this.content = content
        this.canSpeaking = canSpeaking
        this.speaking = speaking
        this.userId = userId
        this.isThinking = isThinking
        this.question = question
        this.isCheck = isCheck
        this.isShowCheck = showCheck
    }
}
