package com.sw.chatgpt.util

object WordUtil {
    // Like MS Word: each CJK character is one word, each run of letters/digits is one word.
    fun getMSWordsCount(text: String): Int {
        var count = 0
        var inWord = false
        for (c in text) {
            if (Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN) {
                count++
                inWord = false
            } else if (c.isLetterOrDigit()) {
                if (!inWord) count++
                inWord = true
            } else inWord = false
        }
        return count
    }

    fun isChineseSymbol(text: String) = text.any { it in "，。！？；：、…,.!?;:" }
}
