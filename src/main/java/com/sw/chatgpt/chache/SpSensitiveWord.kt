package com.sw.chatgpt.chache

// Kept in memory: the flags say whether SensitiveWordUtil holds the lists in this process.
object SpSensitiveWord {
    @Volatile private var wordsInit = false
    @Volatile private var wordsType2Init = false

    fun getWordsInit() = wordsInit
    fun setWordsInit(init: Boolean) { wordsInit = init }
    fun getWordsType2Init() = wordsType2Init
    fun setWordsType2Init(init: Boolean) { wordsType2Init = init }
}
