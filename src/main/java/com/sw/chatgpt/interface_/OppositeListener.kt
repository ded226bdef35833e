/*
 * Callback pair for a choice with a confirm and a cancel outcome.
 */
package com.sw.chatgpt.interface_

interface OppositeListener {
    fun onConfirm()
    fun onCancel()
}
