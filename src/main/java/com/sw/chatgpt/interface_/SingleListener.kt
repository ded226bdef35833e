/*
 * Callback with a single no-argument confirm action.
 */
package com.sw.chatgpt.interface_

interface SingleListener {
    fun onConfirm()
}
