/*
 * Builds a body-level OkHttp logging interceptor that also reads every logged line, and re-logs in
 * when a line carries the server's token-expired text. logMessage picks the identity: the cached
 * WeChat user, or a guest keyed by the Android id. login then assembles the JSON parameters (app
 * id, platform type, channels and device ids) and posts them to the login endpoint. The reply is
 * handled by LoginCallback.
 */
package com.sw.chatgpt.http.interceptor

import android.text.TextUtils
import com.google.gson.Gson
import com.silas.umeng.OaidHelper
import com.silas.umeng.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.utils.ChannelHelper
import com.sw.basiclib.utils.MD5
import com.sw.basiclib.utils.UuidHelper
import com.sw.chatgpt.MyApplication
import com.sw.chatgpt.config.ConfigManager
import com.sw.chatgpt.http.HttpConstant
import com.zhy.http.okhttp.OkHttpUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Holds no state. Each call to interceptor() builds a new logger, and each logged line is checked
 * on its own.
 */
class TokenInterceptor {
    /**
     * The entity must be non-null; `!!` throws otherwise, which logMessage's catch absorbs.
     * Platform 1 sends type "2" and platform 3 sends type "3"; any other platform, such as the
     * guest's 0, sends no type at all.
     */
    private fun login(entity: ThreePlatformUserInfoEntity?) {
        val params: MutableMap<String, String?> = HashMap()
        // The app id sent to the server is the ad id held by ConfigManager.
        params["appId"] = ConfigManager.getInstance().getAD_ID()
        params["wxId"] = entity!!.id
        params["name"] = entity.name
        params["imgUrl"] = entity.iconUrl
        if (entity.loginPlatform == 1) {
            params["type"] = "2"
        } else if (entity.loginPlatform == 3) {
            params["type"] = "3"
        }
        // childChannel is added only when a sub-channel exists, so an empty one is left out rather
        // than sent blank.
        params["channel"] = ChannelHelper.getChannel(MyApplication.getAppContext())
        if (!TextUtils.isEmpty(ChannelHelper.getSubChannel(MyApplication.getAppContext()))) {
            params["childChannel"] =
                ChannelHelper.getSubChannel(MyApplication.getAppContext())
        }
        // The device ids are best effort. An exception in one lookup skips the remaining lookups,
        // but the login is still posted with whatever was gathered.
        try {
            val imei = UuidHelper.getIMIEStatus(MyApplication.getAppContext())
            if (!TextUtils.isEmpty(imei)) {
                // The IMEI is only ever sent as its MD5 hash.
                val md5IMEI = MD5.getMd5(imei)
                params["imei"] = md5IMEI
            }
            val oaid = OaidHelper.getOaid(MyApplication.getAppContext())
            if (!TextUtils.isEmpty(oaid)) {
                params["oaid"] = oaid
            }
            val androidId = UuidHelper.getAndroidId(MyApplication.getAppContext())
            if (!TextUtils.isEmpty(androidId)) {
                params["androidId"] = androidId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val json: String = Gson().toJson(params)
        // Posts the JSON string to BASE_URL + LOGIN and hands the response to LoginCallback.
        OkHttpUtils.postString()
            .url(HttpConstant.BASE_URL + HttpConstant.LOGIN)
            .content(json)
            .mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
            .build()
            .execute(LoginCallback())
    }

    /**
     * BODY level is required because the token-expired text arrives in the response body; headers
     * or basic level would never log it, and re-login would never trigger.
     */
    fun interceptor(): HttpLoggingInterceptor {
        val log = HttpLoggingInterceptor { message -> logMessage(message) }
        log.level = HttpLoggingInterceptor.Level.BODY
        return log
    }

    /**
     * Exceptions are caught and printed, so a failure while re-logging in stays inside the logger.
     */
    private fun logMessage(message: String) {
        try {
            if(message.contains("token失效")) {
                // token 失效时重新登录：保存的微信用户照旧，否则本机以游客身份登录（无平台类型）
                val user = SpUser.getUserInfo()
                // The guest path passes the Android id as the wxId with null name and image. Its
                // platform is 0, so login omits the type parameter.
                if (user.type == 1 && user.wxId.isNotEmpty()) login(ThreePlatformUserInfoEntity(user.wxId, user.name ?: "", user.imgUrl ?: "", 1))
                else login(ThreePlatformUserInfoEntity(UuidHelper.getAndroidId(MyApplication.getAppContext()), null, null, 0))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
