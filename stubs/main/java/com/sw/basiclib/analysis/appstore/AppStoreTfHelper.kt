// Stand-in for the app-store ad analytics reporter: records what it is asked to report.
package com.sw.basiclib.analysis.appstore

import android.app.Activity

object AppStoreTfHelper {
    val reported = mutableListOf<String>()

    fun bindPlatform(activity: Activity) {
        reported.add("bindPlatform")
    }

    fun reportRetainedNextDay(activity: Activity) {
        reported.add("RetainedNextDay")
    }
}
