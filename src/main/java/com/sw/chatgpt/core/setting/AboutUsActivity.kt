/*
 * Shows the app name and the version name from this package's own PackageInfo, prefixed with "V".
 * Both are read once in onCreate.
 */
package com.sw.chatgpt.core.setting

import android.os.Bundle
import android.widget.TextView
import com.sw.basiclib.base.BaseActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.util.AppInfoUtils

class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<TextView>(R.id.tv_app_name).text = AppInfoUtils.getAppName(this)
        findViewById<TextView>(R.id.tv_version).text = "版本号：V${packageManager.getPackageInfo(packageName, 0).versionName}"
    }
}
