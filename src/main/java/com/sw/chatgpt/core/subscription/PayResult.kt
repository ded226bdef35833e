/*
 * Reads two keys from the result map; a missing key becomes an empty string.
 */
package com.sw.chatgpt.core.subscription

/** 支付宝 payV2 返回的结果 */
class PayResult(raw: Map<String, String>) {
    val resultStatus: String = raw["resultStatus"] ?: ""
    val result: String = raw["result"] ?: ""
}
