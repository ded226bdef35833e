package com.sw.chatgpt.core.chat

import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import java.io.File

object OCRHelper {
    interface SingleListener {
        fun onResult(result: String?)
    }

    // General text recognition of the picture at filePath; the listener gets the JSON reply (no words on an error).
    fun recGeneralBasic(context: Context, filePath: String, listener: SingleListener) {
        OCR.getInstance(context).recognizeGeneralBasic(GeneralBasicParams().apply { setImageFile(File(filePath)) },
            object : OnResultListener<GeneralResult> {
                override fun onResult(result: GeneralResult) = listener.onResult(result.getJsonRes())
                override fun onError(error: OCRError) = listener.onResult("{\"words_result\":[]}")
            })
    }
}
