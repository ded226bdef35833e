/*
 * Entries of one create type, each with an id, title and content.
 */
package com.sw.chatgpt.core.main.create.bean

class CreateBean {
    val list: MutableList<Item>? = null

    class Item {
        var id = 0
        var title: String? = null
        var content: String? = null
    }
}
