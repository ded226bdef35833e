/*
 * Response shapes for the subscription calls: order data for the two payment routes, plans whose
 * select and showTip flags drive VipAdapter, a list of strings for images, and reviews with name,
 * head and content.
 */
package com.sw.chatgpt.core.subscription.bean

class AliOrderBean {
    var orderStr: String = ""
    var orderId: String? = null
}

class WXOrderBean {
    var nonceStr: String? = null
    var prepayId: String? = null
    var timestamp: Long = 0
    var sign: String? = null
}

class VIPBean {
    var list: MutableList<Item>? = null

    class Item {
        var id: Int = 0
        var title: String? = null
        var money: String? = null
        var oldMoney: String? = null
        var dayMoney: String? = null
        var select: Boolean = false
        var showTip: Boolean = false
    }
}

class RandomImgBean {
    var list: MutableList<String>? = null
}

class AppraiseBean {
    var list: MutableList<Item>? = null

    class Item {
        var name: String? = null
        var head: String? = null
        var content: String? = null
    }
}
