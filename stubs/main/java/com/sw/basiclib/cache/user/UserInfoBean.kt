// Stand-in for the maker's base library cached user bean.
package com.sw.basiclib.cache.user

class UserInfoBean {
    var userId: Int = 0
    var wxId: String = ""
    var name: String? = null
    var imgUrl: String? = null
    var type: Int = 0
}
