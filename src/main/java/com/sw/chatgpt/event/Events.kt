/*
 * Six plain event classes: two carry one mutable field each, the other four carry nothing.
 */
package com.sw.chatgpt.event

class PayEvent

class SwitchPageEvent(var position: Int)

class MultipleSelectEvent(var isShow: Boolean)

class LimitCountEvent

class RefreshChatEvent

class StopListenEvent
