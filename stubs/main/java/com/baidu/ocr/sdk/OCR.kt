// Stand-in for Baidu's cloud OCR client: the picture file's UTF-8 text is what it "reads", one result per non-blank line.
package com.baidu.ocr.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import org.json.JSONArray
import org.json.JSONObject

interface OnResultListener<T> {
    fun onResult(result: T)
    fun onError(error: OCRError)
}

class OCR private constructor() {
    /**
     * Hands over a fixed token within this call; the Baidu SDK requests one from its server.
     */
    fun initAccessToken(listener: OnResultListener<AccessToken>, context: Context) = listener.onResult(AccessToken("local"))

    fun recognizeGeneralBasic(param: GeneralBasicParams, listener: OnResultListener<GeneralResult>) {
        val file = param.file
        val main = Handler(Looper.getMainLooper())
        if (file == null || !file.isFile) {
            main.post { listener.onError(OCRError("图片文件不存在")) }
            return
        }
        val words = JSONArray()
        file.readLines().map { it.trim() }.filter { it.isNotEmpty() }.forEach { words.put(JSONObject().put("words", it)) }
        val json = JSONObject().put("words_result", words).put("words_result_num", words.length()).toString()
        main.post { listener.onResult(GeneralResult(json)) }
    }

    companion object {
        private val instance = OCR()

        @JvmStatic
        fun getInstance(context: Context): OCR = instance
    }
}
