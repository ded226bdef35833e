// Stand-in for the maker's base library reply envelope without a payload.
package com.sw.basiclib.http

class NoBodyResult {
    var code: Int = 0
    var msg: String? = null
}
