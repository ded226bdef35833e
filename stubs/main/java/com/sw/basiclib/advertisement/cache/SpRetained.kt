// Stand-in for the maker's base library retention cache: registration day from the first-start time.
package com.sw.basiclib.advertisement.cache

import com.sw.basiclib.BaseLib

object SpRetained {
    private const val DAY = 24 * 60 * 60 * 1000L
    private val sp get() = BaseLib.sp("sp_retained")

    private fun elapsed(): Long {
        var first = sp.getLong("firstStart", 0L)
        if (first == 0L) {
            first = System.currentTimeMillis()
            sp.edit().putLong("firstStart", first).apply()
        }
        return System.currentTimeMillis() - first
    }

    // True once: the first call that finds hit, recorded under key.
    private fun once(key: String, hit: Boolean): Boolean {
        if (!hit || sp.getBoolean(key, false)) return false
        sp.edit().putBoolean(key, true).apply()
        return true
    }

    fun getRegisterDay(): Int = (elapsed() / DAY).toInt() + 1
    fun isRegisterSecondDay(): Boolean = once("reportedSecondDay", getRegisterDay() == 2)
    fun isRegister24H(): Boolean = once("reported24H", elapsed() in DAY until 2 * DAY)
}
