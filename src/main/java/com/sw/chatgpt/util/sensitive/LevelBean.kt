/*
 * Holds the result of a sensitive-word check: whether a level matched, and which level.
 */
package com.sw.chatgpt.util.sensitive

class LevelBean {
    var isFlag = false
    var level: String? = null
}
