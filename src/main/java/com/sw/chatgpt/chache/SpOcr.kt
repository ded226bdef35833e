package com.sw.chatgpt.chache

// Set by MyApplication once the OCR stand-in holds its access token.
object SpOcr {
    @Volatile var init = false
}
