/*
 * Turns a date string in a given SimpleDateFormat pattern into epoch milliseconds. It then
 * measures against the current clock, either as whole days elapsed since that time or as
 * milliseconds left until it. Text that is null, empty or unparseable counts as 0.
 */
package com.sw.chatgpt.util

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtil {

    /** 时间字符串转毫秒，无法解析时返回 0 */
    fun getStringToTimeLong(time: String?, format: String): Long {
        if (time.isNullOrEmpty()) return 0
        return try {
            // Parsing uses the device's default locale, so any month or weekday names in the text
            // must match that locale.
            SimpleDateFormat(format, Locale.getDefault()).parse(time)?.time ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /** 距给定时间已过去的天数（未到为负或 0） */
    fun calculateDays(time: String, format: String): Long =
        (System.currentTimeMillis() - getStringToTimeLong(time, format)) / (24 * 60 * 60 * 1000L)

    /** 距给定时间还剩的毫秒数，已过为 0 */
    fun calculateTime(time: String, format: String): Long =
        (getStringToTimeLong(time, format) - System.currentTimeMillis()).coerceAtLeast(0)
}
