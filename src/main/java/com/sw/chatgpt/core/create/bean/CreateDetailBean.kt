/*
 * Serializable so a filled form can be passed between activities in an intent; each Item's result
 * holds the text entered for that entry.
 */
package com.sw.chatgpt.core.create.bean

import java.io.Serializable

class CreateDetailBean : Serializable {
    var id = 0
    var title: String? = null
    var list: MutableList<Item>? = null

    class Item : Serializable {
        var title: String? = null
        var hint: String? = null
        var result: String? = null
    }
}
