// Stand-in for the com.silas toast helper (Toast on the app context).
package com.silas.toast

import android.view.Gravity
import android.widget.Toast
import com.sw.basiclib.BaseLib

object ToastUtil {
    @JvmStatic
    fun show(msg: String?) = Toast.makeText(BaseLib.app, msg, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showAtCenter(msg: String) = Toast.makeText(BaseLib.app, msg, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER, 0, 0)
    }.show()
}
