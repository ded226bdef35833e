// Stand-in for the maker's base library EventBus helper.
package com.sw.basiclib.event.base

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    fun post(event: Any) = EventBus.getDefault().post(event)
}
