/*
 * Confirm callback that passes one value of type T.
 */
package com.sw.chatgpt.interface_

interface SingleParameterListener<T> {
    fun onConfirm(t: T)
}
