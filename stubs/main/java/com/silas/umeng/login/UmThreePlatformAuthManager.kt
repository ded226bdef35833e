// Stand-in for the com.silas Umeng third-party sign-in (a sign-in service): returns the user or error a run or test
// hands it; with neither, it signs in a stand-in user made from this device (its Android id, a plain name).
package com.silas.umeng.login

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings

class ThreePlatformUserInfoEntity(var id: String?, var name: String?, var iconUrl: String?, var loginPlatform: Int)

interface ThreePlatformAuthListener {
    fun onSuccess(userInfo: ThreePlatformUserInfoEntity)
    fun onError(msg: String?)
}

class UmThreePlatformAuthManager(private val activity: Activity) {
    fun login(platformType: Int, listener: ThreePlatformAuthListener) {
        pending = listener
        platform = platformType
        Handler(Looper.getMainLooper()).post { deliver() }
    }

    // A sign-in still pending when the auth screen returns is answered now.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = deliver()

    private fun deliver() {
        val l = pending ?: return
        val user = nextUser
        val error = nextError
        pending = null
        nextUser = null
        nextError = null
        when {
            user != null -> l.onSuccess(user)
            error != null -> l.onError(error)
            else -> l.onSuccess(ThreePlatformUserInfoEntity(Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID), "微信用户", null, platform))
        }
    }

    companion object {
        private var pending: ThreePlatformAuthListener? = null
        private var platform = 0
        var nextUser: ThreePlatformUserInfoEntity? = null
        var nextError: String? = null
    }
}
