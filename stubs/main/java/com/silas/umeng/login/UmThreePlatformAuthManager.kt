// Stand-in for the com.silas Umeng third-party sign-in: returns the user or error a run or test hands it.
package com.silas.umeng.login

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

class ThreePlatformUserInfoEntity(var id: String?, var name: String?, var iconUrl: String?, var loginPlatform: Int)

interface ThreePlatformAuthListener {
    fun onSuccess(userInfo: ThreePlatformUserInfoEntity)
    fun onError(msg: String?)
}

class UmThreePlatformAuthManager(private val activity: Activity) {
    fun login(platform: Int, listener: ThreePlatformAuthListener) {
        pending = listener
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
        if (user != null) l.onSuccess(user) else l.onError(error ?: "未安装微信")
    }

    companion object {
        private var pending: ThreePlatformAuthListener? = null
        var nextUser: ThreePlatformUserInfoEntity? = null
        var nextError: String? = null
    }
}
