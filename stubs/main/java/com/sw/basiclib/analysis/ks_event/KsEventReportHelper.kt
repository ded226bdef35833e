// Stand-in for the Ks ad event reporter: records what it is asked to report.
package com.sw.basiclib.analysis.ks_event

import android.app.Activity

enum class KsEventEnum {
    RetainedNextDay, Retained2Day, Retained3Day, Retained4Day, Retained5Day, Retained6Day, Retained7Day,
    Retained14Day, Retained30Day, Retained24H, OPEN_APP, ACTIVE
}

object KsEventReportHelper {
    val reported = mutableListOf<String>()

    fun apiReport(activity: Activity, event: KsEventEnum) {
        reported.add(event.name)
    }
}
