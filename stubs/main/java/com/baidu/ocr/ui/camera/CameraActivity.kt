// Stand-in for Baidu OCR's camera screen (device): its "photo" is the file a run or test puts in [source].
package com.baidu.ocr.ui.camera

import android.app.Activity
import android.os.Bundle
import java.io.File

class CameraActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val src = source
        val out = intent.getStringExtra("outputFilePath")
        if (src != null && src.isFile && out != null) {
            src.copyTo(File(out), true)
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        var source: File? = null
    }
}
