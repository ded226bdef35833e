/*
 * Decodes Base64 text into a UTF-8 string, and returns an empty string for null or empty input.
 */
package com.sw.chatgpt.util

import android.util.Base64

object Base64Util {
    fun decodeBase64(text: String?): String =
        if (text.isNullOrEmpty()) "" else String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)
}
