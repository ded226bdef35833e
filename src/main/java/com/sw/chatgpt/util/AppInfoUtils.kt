/*
 * Reads the app's label from package info, using MyApplication.getAppContext when no context is
 * passed; a second method returns that label uppercased.
 */
package com.sw.chatgpt.util

import android.content.Context
import com.sw.chatgpt.MyApplication

object AppInfoUtils {

    fun getAppName(context: Context?): String {
        val ctx = context ?: MyApplication.getAppContext()
        return ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
    }

    fun getAppNameUpper(context: Context): CharSequence = getAppName(context).uppercase()
}
