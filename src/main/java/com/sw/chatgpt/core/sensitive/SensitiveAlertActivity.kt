/*
 * Shows the stored violation count and ban state from SpUser. The branches are checked in order: a
 * permanent-ban status wins over any stored period, a non-empty end time shows the range from
 * start to end, and otherwise the screen says no ban is recorded.
 */
package com.sw.chatgpt.core.sensitive

import android.os.Bundle
import android.widget.TextView
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R

class SensitiveAlertActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensitive_alert)
        findViewById<TextView>(R.id.tv_alert_count).text = "违规次数：${SpUser.getAlertCount()}"
        findViewById<TextView>(R.id.tv_alert_time).text = when {
            SpUser.getAlertStatus() -> "账号已被永久封禁"
            SpUser.getAlertEndTime().isNotEmpty() -> "封禁时间：${SpUser.getAlertStartTime()} 至 ${SpUser.getAlertEndTime()}"
            else -> "暂无封禁记录"
        }
    }
}
