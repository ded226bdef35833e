package com.sw.chatgpt

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sw.basiclib.http.BodyResult
import com.sw.chatgpt.bean.LoginBean
import com.sw.chatgpt.core.user.save
import com.sw.chatgpt.http.HttpConstant
import com.sw.chatgpt.server.StandInServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

    /** Signs [wxId] in with WeChat at the stand-in (creating the user on first use) and keeps the reply in SpUser. */
    fun login(wxId: String): LoginBean {
        server
        val body = Gson().toJson(mapOf("wxId" to wxId, "type" to "2", "name" to "用户$wxId", "imgUrl" to HttpConstant.URL_DEFAULT_HEAD))
        val request = Request.Builder().url(HttpConstant.BASE_URL + HttpConstant.LOGIN)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        val json = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        val result: BodyResult<LoginBean> = Gson().fromJson(json, object : TypeToken<BodyResult<LoginBean>>() {}.type)
        return result.data!!.also { it.save() }
    }

    /** A private field's value, read by reflection. */
    fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    /** What the stand-in recorded from violation reports, returned words and feedback, oldest first. */
    fun reports() = (field(field(server, "backend")!!, "reports") as List<*>).toList().map { it as Map<*, *> }

    /** Marks an order paid at the stand-in, as only a test may. */
    fun pay(orderIdOrPrepayId: String) = check(server.payOrder(orderIdOrPrepayId))

    /** The visible texts under [view], one line per view: "id: text" (with [onScreen], only views within the window). */
    fun visibleTexts(view: View, onScreen: Boolean = false, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(Rect())) return out
        if (view is TextView && view.text.isNotBlank()) {
            val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
            out.add("$id: ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), onScreen, out)
        return out
    }
}
