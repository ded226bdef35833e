// Stand-in for the maker's base library channel reader (manifest meta-data UMENG_CHANNEL).
package com.sw.basiclib.utils

import android.content.Context
import android.content.pm.PackageManager
import com.sw.basiclib.BaseLib

object ChannelHelper {
    @JvmField var channel: String? = meta(BaseLib.app, "UMENG_CHANNEL") ?: "official"

    fun getChannel(): String? = channel
    fun getChannel(context: Context): String? = channel
    fun getSubChannel(context: Context): String? = meta(context, "SUB_CHANNEL")

    private fun meta(context: Context, key: String): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()
}
