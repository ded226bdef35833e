// Stand-in for Alipay's PayTask (billing): answers unpaid unless a test sets nextResultStatus for one call.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> {
        val status = nextResultStatus ?: "6001"
        nextResultStatus = null
        return mapOf("resultStatus" to status, "result" to "", "memo" to if (status == "6001") "用户中途取消" else "")
    }

    companion object {
        @Volatile
        @JvmStatic
        var nextResultStatus: String? = null
    }
}
