// Stand-in for the maker's base library reply envelope with a payload.
package com.sw.basiclib.http

class BodyResult<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
