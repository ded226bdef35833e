/*
 * Holds a nullable list of hot-word strings.
 */
package com.sw.chatgpt.core.main.chat.bean

class HotWordBean { var list: MutableList<String>? = null }
