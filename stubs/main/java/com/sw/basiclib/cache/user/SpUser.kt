// Stand-in for the maker's base library user cache (SharedPreferences "sp_user").
package com.sw.basiclib.cache.user

import com.google.gson.Gson
import com.sw.basiclib.BaseLib

object SpUser {
    private val sp get() = BaseLib.sp("sp_user")

    private fun str(k: String) = sp.getString(k, "") ?: ""
    private fun int(k: String) = sp.getInt(k, 0)
    private fun put(k: String, v: Any) {
        val e = sp.edit()
        when (v) {
            is Int -> e.putInt(k, v)
            is Boolean -> e.putBoolean(k, v)
            else -> e.putString(k, v.toString())
        }
        e.apply()
    }

    fun getToken(): String = str("token")
    fun setToken(v: String) = put("token", v)
    fun getUserInfo(): UserInfoBean =
        sp.getString("userInfo", null)?.let { Gson().fromJson(it, UserInfoBean::class.java) } ?: UserInfoBean()
    fun setUserInfo(v: UserInfoBean) = put("userInfo", Gson().toJson(v))
    fun getStatus(): Int = int("status")
    fun setStatus(v: Int) = put("status", v)
    fun getOutDate(): String = str("outDate")
    fun setOutDate(v: String) = put("outDate", v)
    fun getCountLimit(): Int = int("countLimit")
    fun setCountLimit(v: Int) = put("countLimit", v)
    fun getAiLimit(): Int = int("aiLimit")
    fun setAiLimit(v: Int) = put("aiLimit", v)
    fun getAssistLimit(): Int = int("assistLimit")
    fun setAssistLimit(v: Int) = put("assistLimit", v)
    fun getAlertStatus(): Boolean = sp.getBoolean("alertStatus", false)
    fun setAlertStatus(v: Boolean) = put("alertStatus", v)
    fun getAlertStartTime(): String = str("alertStartTime")
    fun setAlertStartTime(v: String) = put("alertStartTime", v)
    fun getAlertEndTime(): String = str("alertEndTime")
    fun setAlertEndTime(v: String) = put("alertEndTime", v)
    fun getAlertCount(): Int = int("alertCount")
    fun setAlertCount(v: Int) = put("alertCount", v)
    fun clear() = sp.edit().clear().apply()
}
