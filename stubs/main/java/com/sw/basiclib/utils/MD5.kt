// Stand-in for the maker's base library MD5 helper.
package com.sw.basiclib.utils

import java.security.MessageDigest

object MD5 {
    fun getMd5(text: String?): String? =
        text?.let { MessageDigest.getInstance("MD5").digest(it.toByteArray()).joinToString("") { b -> "%02x".format(b) } }
}
