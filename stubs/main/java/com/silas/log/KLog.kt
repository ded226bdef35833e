// Stand-in for the com.silas log helper (android.util.Log).
package com.silas.log

import android.util.Log

object KLog {
    @JvmStatic
    fun e(msg: String?) {
        Log.e("KLog", msg.toString())
    }
}
