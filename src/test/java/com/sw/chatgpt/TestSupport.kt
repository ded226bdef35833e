package com.sw.chatgpt

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sw.chatgpt.server.StandInServer
import org.robolectric.Shadows.shadowOf

/** Shared by the tests and the start: the backend stand-in and waiting on the main looper. */
object TestSupport {
    val server: StandInServer by lazy { StandInServer.start() }

    /** Runs the main looper until [done] holds or [timeoutMs] passes; tells which. */
    fun idleUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() >= end) return false
            Thread.sleep(20)
        }
    }

    fun waitFor(timeoutMs: Long = 8000, done: () -> Boolean) = check(idleUntil(timeoutMs, done)) { "timed out waiting" }

    /** The visible texts under [view], one line per view: "id: text". */
    fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) {
            val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
            out.add("$id: ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }
}
