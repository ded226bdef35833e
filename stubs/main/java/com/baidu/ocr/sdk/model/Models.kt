// Stand-in for Baidu OCR's model classes (token, request and result of general text recognition).
package com.baidu.ocr.sdk.model

import java.io.File

class AccessToken(val accessToken: String)

class GeneralBasicParams {
    internal var file: File? = null

    fun setImageFile(file: File) {
        this.file = file
    }
}

class GeneralResult(private val json: String) {
    fun getJsonRes(): String = json
}
