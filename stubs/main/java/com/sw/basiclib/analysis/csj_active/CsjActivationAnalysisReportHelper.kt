// Stand-in for the Csj ad activation reporter: records what it is asked to report.
package com.sw.basiclib.analysis.csj_active

import android.app.Activity

object CsjActivationAnalysisReportHelper {
    val reported = mutableListOf<String>()

    fun reportActivation(activity: Activity) {
        reported.add("activation")
    }
}
