// Stand-in for the maker's base library ad switches (ads off, WeChat features on).
package com.sw.basiclib.advertisement.config

object AdConfig {
    @JvmField var OPEN_AD = false
    @JvmField var OPEN_WECHAT_AND_AD = true
}
