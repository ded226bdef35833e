/*
 * Carries one optional string in data.
 */
package com.sw.chatgpt.util.sensitive

class SensitiveBean {
    var data: String? = null
}
