/*
 * Plain reply models for the chat calls: marquee lines, remaining limits, an unpaid order, a
 * violation ruling, one stream chunk and an OCR text result.
 */
package com.sw.chatgpt.core.chat.bean

import java.io.Serializable

class ChatMarqueeBean { var list: MutableList<String>? = null }

class CountLimitBean { var countLimit = 0; var aiLimit = 0; var assistLimit = 0 }

class UnPayBean : Serializable {
    var title: String? = null
    var price: String? = null
    var orderId: String? = null
    var payType = 0
    var type = 0
    var outDate = 0L
}

class ViolationInfoBean {
    // "0" recorded, "1" permanent ban, "2" timed ban
    var type: String? = null
    var alertStatus = false
    var alertCount = 0
    var alertStartTime: String? = null
    var alertEndTime: String? = null
}

class StreamTextBean {
    var message = ""
    var end = false
    var resultCode = 0
    /**
     * ChatViewModel's stream ends on any non-empty resultMsg, even when end is false.
     */
    var resultMsg = ""
    var sensitive = false
}

class ScanBean {
    var words_result: MutableList<Words>? = null

    class Words { var words: String? = null }
}
