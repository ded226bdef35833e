/*
 * A version check. VersionBean is the server's answer, UpdateService its endpoint, and
 * UpdateViewModel compares the answer's versionCode with the installed one. A newer code only
 * shows a toast with versionName and content, and errors are dropped silently.
 */
package com.sw.chatgpt.core.update

import android.app.Activity
import androidx.core.content.pm.PackageInfoCompat
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.http.RetrofitUtils
import retrofit2.http.Header
import retrofit2.http.POST

class VersionBean {
    var versionCode = 0
    var versionName: String? = null
    var content: String? = null
}

interface UpdateService {
    @POST(HttpConstant.GET_VERSION_INFO)
    suspend fun getVersionInfo(@Header("token") token: String): BodyResult<VersionBean>
}

class UpdateViewModel : BaseViewModel() {
    // Tells the user when the server names a newer versionCode than this app's.
    fun getVersionInfo(activity: Activity) {
        // Read as a long from this package's info before the request. With 12 installed and 13 on
        // the server the toast shows; with 13 and 13 it does not.
        val own = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
        launchOnlyResultBody({
            RetrofitUtils.getService(UpdateService::class.java).getVersionInfo(SpUser.getToken())
        }, {
            if (it.versionCode > own) ToastUtil.show("发现新版本${it.versionName}：${it.content}")
        }, {}, {}, false)
    }
}
