// Stand-in for the device advertising-id (OAID) service: no such service here, so no id.
package com.silas.umeng

import android.content.Context

object OaidHelper {
    fun getOaid(context: Context): String? = null
}
