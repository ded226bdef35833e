package com.sw.chatgpt.util

import android.content.Context
import java.io.File

object FileUtil {
    // Where the camera saves the picture to scan.
    fun getSaveFile(context: Context) = File(context.filesDir, "pic.jpg")
}
