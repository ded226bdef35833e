// Stand-in for the Tt ad event reporter: records what it is asked to report.
package com.sw.basiclib.analysis.tt_event

import android.app.Activity

enum class TtEventEnum { RetainedNextDay, OpenApp }

object TtEventReportHelper {
    val reported = mutableListOf<String>()

    fun apiReport(activity: Activity, event: TtEventEnum) {
        reported.add(event.name)
    }
}
