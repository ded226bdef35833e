/*
 * Plain reply model; list may be null, and so may each item's text fields.
 */
package com.sw.chatgpt.core.create.bean

class CreateRecordBean {
    var list: MutableList<Item>? = null

    class Item {
        var id = 0
        var title: String? = null
        var content: String? = null
        var time: String? = null
    }
}
