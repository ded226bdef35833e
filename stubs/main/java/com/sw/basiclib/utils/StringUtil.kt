// Stand-in for the maker's base library string helper.
package com.sw.basiclib.utils

object StringUtil {
    fun set2String(set: Set<String>): String = set.joinToString(",")
}
