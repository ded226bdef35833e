/*
 * Create types; each item's id selects the entries of one tab.
 */
package com.sw.chatgpt.core.main.create.bean

class CreateTypeBean {
    var list: MutableList<Item> = mutableListOf()

    class Item {
        var id = 0
        var title = ""
    }
}
