package com.sw.chatgpt

import android.app.Activity
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README): the host's part only. Brings the backend stand-in up, launches the manifest's
 * launcher activity and prints what the screen shows. Run with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        TestSupport.server
        val app = RuntimeEnvironment.getApplication()
        // the device's Android id (Robolectric's device has none)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "start-device")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        // let the start-up requests (word lists, marquee, version, hot words) come back
        TestSupport.idleUntil(5000) { false }
        println("=== ${cls.simpleName} ===")
        TestSupport.visibleTexts(activity.window.decorView, true).forEach { println(it) }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d ->
            println("=== dialog ===")
            TestSupport.visibleTexts(d.window!!.decorView, true).forEach { println(it) }
        }
    }
}
