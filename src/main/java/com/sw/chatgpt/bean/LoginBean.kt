/*
 * Mutable holder with no behaviour; any field left unset keeps null, 0 or false, so callers must
 * handle null text such as token and outDate.
 */
package com.sw.chatgpt.bean

/** 登录 / 支付查询返回的用户状态 */
class LoginBean {
    var token: String? = null
    var userId: Int = 0
    var wxId: String? = null
    var name: String? = null
    var imgUrl: String? = null
    var type: Int = 0
    var status: Int = 0
    var outDate: String? = null
    var countLimit: Int = 0
    var aiLimit: Int = 0
    var assistLimit: Int = 0
    var alertStatus: Boolean = false
    var alertStartTime: String? = null
    var alertEndTime: String? = null
    var alertCount: Int = 0
}
