/*
 * Sets up the process at start: it publishes the application object for static access, initializes
 * the base library and asks the OCR SDK for an access token, whose outcome is recorded in
 * SpOcr.init.
 */
package com.sw.chatgpt

import android.app.Application
import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.sw.basiclib.BaseLib
import com.sw.chatgpt.chache.SpOcr

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        BaseLib.init(this)
        // OCR 初始化，成功后才允许扫描
        OCR.getInstance(this).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                SpOcr.init = true
            }

            override fun onError(error: OCRError) {
                SpOcr.init = false
            }
        }, this)
    }

    companion object {
        /**
         * Reading it before onCreate has run throws, as it is lateinit.
         */
        lateinit var instance: MyApplication

        @JvmStatic
        fun getAppContext(): Context = instance
    }
}
