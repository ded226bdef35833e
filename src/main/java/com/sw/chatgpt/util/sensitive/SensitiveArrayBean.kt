/*
 * Carries three optional string lists, one for each numbered type.
 */
package com.sw.chatgpt.util.sensitive

class SensitiveArrayBean {
    var type_1: List<String>? = null
    var type_2: List<String>? = null
    var type_3: List<String>? = null
}
